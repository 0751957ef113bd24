/*
 * Forwards controller events to the video view's playerListener, reading the field at each call so
 * that a listener set later still receives them. Refresh becomes onReStartPlay, while
 * show-controller and share pass straight through. Link clicks are ignored, and every call is
 * skipped while no listener is set.
 */
package com.xb.topnews.adapter.news;

import app.widget.NewsCardListener;

public final class ControllerEventListener implements NewsCardListener {

    public final NewsVideoView view;

    public ControllerEventListener(NewsVideoView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        if (view.playerListener != null) {
            view.playerListener.onReStartPlay();
        }
    }

    @Override
    public void onLinkClicked() {
    }

    @Override
    public void onShowController(boolean show) {
        if (view.playerListener != null) {
            view.playerListener.onShowController(show);
        }
    }

    @Override
    public void onShareClicked() {
        if (view.playerListener != null) {
            view.playerListener.onShareClicked();
        }
    }
}
