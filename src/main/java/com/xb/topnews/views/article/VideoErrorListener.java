/*
 * On a player error, marks the play log as failed with the extra code as its reason and reports
 * the failure to the guide funnel tracker.
 */
package com.xb.topnews.views.article;

import com.xb.topnews.afevent.GuideFunnelTracker;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoErrorListener implements IMediaPlayer.OnErrorListener {
    public final VideoPlayerFragment fragment;

    public VideoErrorListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        fragment.mVideoPlayLogInfo.success = false;
        fragment.mVideoPlayLogInfo.reason = extra;
        // 上报Guide漏斗
        GuideFunnelTracker.getInstance().reportArticleFailed();

        // Returning false leaves the error unconsumed, so the player's own error handling still
        // runs.
        return false;
    }
}
