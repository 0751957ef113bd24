/*
 * Runnable run against the video player fragment, with its mode choosing the work: mode 0 starts
 * playback with the string "Invalid URL", and any other mode resizes the player to full width with
 * a 720:480 height.
 */
package com.xb.topnews.views.article;

import android.view.View;
import android.view.ViewGroup;

public final class VideoPlayerTask implements Runnable {

    public final int mode;
    public final VideoPlayerFragment fragment;

    public VideoPlayerTask(VideoPlayerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                fragment.playVideo("Invalid URL");
                return;
            default:
                // If the player view is absent, the non-zero modes do nothing.
                if (fragment.mVideoPlayer != null) {
                    // Keep a 720x480 aspect ratio for the player
                    fragment.cachedHeight = (int) (fragment.mVideoPlayer.getWidth() * 480.0f / 720.0f);
                    ViewGroup.LayoutParams params = fragment.mVideoPlayer.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = fragment.cachedHeight;
                    fragment.mVideoPlayer.setLayoutParams(params);
                }
        }
    }
}
