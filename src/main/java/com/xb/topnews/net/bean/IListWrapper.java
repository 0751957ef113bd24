package com.xb.topnews.net.bean;

/**
 * Generic wrapper exposing an item array and a page token string.
 */
public interface IListWrapper<T> {

    public T[] getList();

    public void setList(T[] list);

    public String getPageToken();

}
