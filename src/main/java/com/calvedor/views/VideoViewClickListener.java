package com.calvedor.views;

import android.view.View;

/**
 * Clicks on an ad video's controls; kind 5 is "replay" on the completion view: the video plays
 * again from its start.
 */
public final class VideoViewClickListener implements View.OnClickListener {
    public final VideoAdView videoView;
    public final int kind;

    public VideoViewClickListener(VideoAdView videoView, int kind) {
        this.videoView = videoView;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only kind 5 acts. Any other kind makes the click do nothing.
        if (kind == 5) {
            videoView.replay();
        }
    }
}
