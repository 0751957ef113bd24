/*
 * When playback completes, stops the video view activity's player if it still reports that it is
 * playing; otherwise the completion does nothing.
 */
package com.calvedor.views;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoActivityCompletionListener implements IMediaPlayer.OnCompletionListener
{
    public final VideoViewActivity activity;

    public VideoActivityCompletionListener(final VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(final IMediaPlayer mediaPlayer) {
        final String tag = VideoViewActivity.TAG;
        if (activity.mVideoPlayer.isPlaying()) {
            activity.mVideoPlayer.stop();
        }
    }
}
