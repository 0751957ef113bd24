/*
 * Carries one page of News with its page token and an unread count; setList lets callers replace
 * the array.
 */
package com.xb.topnews.net.bean;

public class BoutiqueNewsWrapper implements IListWrapper<News> {
    private String pageToken;
    private Integer unread;
    private News[] list;

    @Override
    public String getPageToken() {
        return pageToken;
    }

    /**
     * Boxed Integer, so it can be null.
     */
    public Integer getUnread() {
        return unread;
    }

    @Override
    public News[] getList() {
        return list;
    }

    @Override
    public void setList(News[] list) {
        this.list = list;
    }
}
