/*
 * Prepared listener that, once the media player is ready, fades the video view's cover image from
 * fully transparent to 0.8 alpha over 1200 ms.
 */
package com.xb.topnews.adapter.news;

import android.animation.ObjectAnimator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PreviewFadeInListener implements IMediaPlayer.OnPreparedListener {

    public final NewsVideoView videoView;

    public PreviewFadeInListener(NewsVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(videoView.coverImage, "alpha", 0, 0.8f);
        anim2.setDuration(1200);
        anim2.start();
    }
}
