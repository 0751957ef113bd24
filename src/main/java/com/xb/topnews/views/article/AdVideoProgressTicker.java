/*
 * On each progress tick, copies the player position into the current play data and passes position
 * and duration to the VAST tracker's progress tracking.
 */
package com.xb.topnews.views.article;

import android.content.Context;

import widget.ProgressTicker;

public final class AdVideoProgressTicker extends ProgressTicker {
    public final AdVideoPlayerFragment ownerFragment;

    public AdVideoProgressTicker(AdVideoPlayerFragment fragment, Context context) {
        super(context);
        ownerFragment = fragment;
    }

    @Override
    public final void onTick() {
        super.onTick();
        final AdVideoPlayerFragment h = ownerFragment;
        // The position is saved only when both objects exist, so the play data holds the position
        // from the latest tick.
        if (h.mCurPlayData != null && h.mVideoPlayer != null) {
            h.mCurPlayData.setPosition(h.mVideoPlayer.getCurrentPosition());
        }
        if (h.mAdVastVideoEventReport != null) {
            h.mAdVastVideoEventReport.trackProgress(h.mVideoPlayer.getCurrentPosition(),
                    h.mVideoPlayer.getDuration());
        }
    }
}
