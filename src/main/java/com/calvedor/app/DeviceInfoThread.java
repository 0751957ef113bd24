/*
 * Queries the report-stat settings on its own thread, then clears the application's
 * mDeviceInfoThread reference to itself. Native-link and static-initializer errors during the
 * query are caught, so the reference is cleared either way.
 */
package com.calvedor.app;

import com.xb.topnews.net.bean.AppConfig;

import app.config.AppSettings;

public final class DeviceInfoThread extends Thread {
    public final NewsApplication application;

    public DeviceInfoThread(NewsApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            AppConfig.Setting setting = AppSettings.getAppSetting();
            if (setting != null && setting.getReportStat() != null) {
                setting.getReportStat().isImei();
            }
            String tag = NewsApplication.TAG;
        } catch (UnsatisfiedLinkError | ExceptionInInitializerError e) {
            String tag = NewsApplication.TAG;
        }

        application.mDeviceInfoThread = null;
    }
}
