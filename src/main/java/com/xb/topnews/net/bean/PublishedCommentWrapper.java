/*
 * Adapts one page of PublishedComment results to IListWrapper: the comment array, a page token and
 * a total like count.
 */
package com.xb.topnews.net.bean;

public class PublishedCommentWrapper implements IListWrapper<PublishedComment> {

    private PublishedComment[] comments;
    private String pageToken;
    private int totalLikeNum;

    @Override
    public String getPageToken() {
        return pageToken;
    }

    public int getTotalLikeNum() {
        return totalLikeNum;
    }

    @Override
    public PublishedComment[] getList() {
        return comments;
    }

    @Override
    public void setList(PublishedComment[] list) {
        this.comments = list;
    }
}
