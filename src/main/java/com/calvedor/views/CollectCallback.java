package com.calvedor.views;

import app.image.ResponseCallback;

/**
 * The answer to the video screen's collect request: on failure the article goes back to its
 * earlier collect state and the icon shows it again.
 */
public final class CollectCallback implements ResponseCallback {
    /**
     * The screen may already be destroyed when the answer arrives, so every use of it is checked.
     */
    public final VideoPlayerActivity activity;
    public final boolean collect;
    public final boolean oldCollected;
    public final int kind;

    public CollectCallback(VideoPlayerActivity activity, boolean collect, boolean oldCollected, int kind) {
        this.activity = activity;
        this.collect = collect;
        this.oldCollected = oldCollected;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // Success leaves the article's flag as it is and only redraws the icon, never on a
        // destroyed screen.
        if (!activity.mDestoryed) {
            activity.refreshCollectUI();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Failure restores oldCollected even after the screen is destroyed; with no article there
        // is nothing to restore.
        if (activity.mNews != null) {
            activity.mNews.setCollect(oldCollected);
        }
        if (!activity.mDestoryed) {
            activity.refreshCollectUI();
        }
    }
}
