/*
 * Lets the application initialize a component and obtain its Listener service.
 */
package com.xb.topnews.component;

import android.app.Application;

import app.listener.registry.Listener;

public interface  BaseComponentApp {
    //组件初始化方法
    void initComponent(Application application);
    //获取组件服务
    Listener getComponentService();
}
