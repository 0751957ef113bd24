/*
 * Adds paging signals: loadFinished when no further page exists, and loadCompleted when more may
 * follow.
 */
package com.xb.topnews.mvp;

public interface MvpLoadMoreView extends MvpLceView {
    void loadCompleted();

    void loadFinished();
}
