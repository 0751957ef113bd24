/*
 * On a player error, marks the play record as failed and stores the extra code (the third
 * argument) as its reason. It returns false, reporting the error as not handled.
 */
package com.xb.topnews.adapter.news;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayErrorListener implements IMediaPlayer.OnErrorListener {

    public final NewsVideoView view;

    public PlayErrorListener(NewsVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        view.playInfo.success = false;
        view.playInfo.reason = i1;
        return false;
    }
}
