/*
 * When playback completes, stops the video fragment's player if it still reports that it is
 * playing; otherwise the completion does nothing.
 */
package com.calvedor.views;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoFragmentCompletionListener implements IMediaPlayer.OnCompletionListener
{
    public final VideoViewFragment fragment;

    public VideoFragmentCompletionListener(final VideoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(final IMediaPlayer mediaPlayer) {
        final String tag = VideoViewFragment.TAG;
        if (fragment.mVideoPlayer.isPlaying()) {
            fragment.mVideoPlayer.stop();
        }
    }
}
