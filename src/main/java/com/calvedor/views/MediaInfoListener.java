package com.calvedor.views;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Info events of an ad video's player (kind 1): the spinner shows while the player buffers and
 * goes once frames render.
 */
public final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    public final VideoAdView videoView;
    public final int kind;

    public MediaInfoListener(VideoAdView videoView, int kind) {
        this.videoView = videoView;
        this.kind = kind;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Without a spinner every event is ignored.
        if (videoView.progressBar == null) {
            return false;
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                videoView.progressBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            // The spinner hides on the end of buffering or on the first rendered frame, whichever
            // comes first.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                videoView.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Always false: the events are only observed, never consumed.
        return false;
    }
}
