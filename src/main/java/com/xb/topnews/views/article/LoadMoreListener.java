/*
 * Bridges the load callback to the activity: each onLoad call is forwarded to
 * VideoFeedsActivity.loadMore, and the class keeps no state of its own.
 */
package com.xb.topnews.views.article;

import com.xb.topnews.adapter.news.VideoPlayListener;

import app.reward2.LoadCallback;

public final class LoadMoreListener implements VideoPlayListener, LoadCallback {
    public final VideoFeedsActivity activity;

    public LoadMoreListener(VideoFeedsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoad() {
        activity.loadMore();
    }
}
