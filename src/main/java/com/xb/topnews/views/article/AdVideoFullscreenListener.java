/*
 * Connects the fullscreen video controls to the fragment. Link, share and controller events go to
 * the fragment's fullscreen listener when one is set. Entering and leaving fullscreen switches the
 * player background, and a refresh is treated as a replay.
 */
package com.xb.topnews.views.article;

import android.graphics.Color;

import http.HttpClient;
import ui.FullscreenStateListener;
import vast.AdEventType;
import app.widget.NewsCardListener;

public final class AdVideoFullscreenListener implements NewsCardListener, FullscreenStateListener {
    public final AdVideoPlayerFragment ownerFragment;

    public AdVideoFullscreenListener(AdVideoPlayerFragment fragment) {
        ownerFragment = fragment;
    }

    @Override
    public void onLinkClicked() {
        final AdVideoPlayerFragment h = ownerFragment;
        if (h.mOnFullscreenListener != null)
            h.mOnFullscreenListener.onLinkClicked();
    }

    @Override
    public void onShareClicked() {
        final AdVideoPlayerFragment h = ownerFragment;
        if (h.mOnFullscreenListener != null)
            h.mOnFullscreenListener.onShareClicked();
    }

    @Override
    public void onShowController(boolean isShow) {
        final AdVideoPlayerFragment h = ownerFragment;
        if (h.mOnFullscreenListener != null)
            h.mOnFullscreenListener.onShowController(isShow);
    }

    @Override
    public void onFullscreenEnter() {
        // Black fills the area around the video in fullscreen; leaving fullscreen restores a
        // transparent background.
        ownerFragment.mVideoPlayer.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onFullscreenExit() {
        ownerFragment.mVideoPlayer.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Reports replay, then resets the play data to unfinished at position 0. The info listener's
     * finish checks then allow pause, start and resume events again for the new run.
     */
    @Override
    public void onRefresh() {
        final AdVideoPlayerFragment h = ownerFragment;
        if (h.mAdVastVideoEventReport != null) {
            HttpClient.reportEvent(h.mAdVastVideoEventReport.getTrackingEvents(), AdEventType.replay);
        }
        h.mCurPlayData.setFinish(false);
        h.mCurPlayData.setPosition(0);
    }
}
