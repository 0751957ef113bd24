/*
 * Stores the video width and height reported by the player in the fragment and ignores the last
 * two integer arguments. Nothing is laid out again here; the stored values are only kept for later
 * use.
 */
package com.calvedor.views;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoFragmentSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener
{
    public final VideoViewFragment fragment;

    public VideoFragmentSizeChangedListener(final VideoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onVideoSizeChanged(final IMediaPlayer mediaPlayer, final int videoWidth, final int videoHeight, final int n, final int n2) {
        final VideoViewFragment fragment = this.fragment;
        fragment.mVideoWidth = videoWidth;
        fragment.mVideoHeight = videoHeight;
    }
}
