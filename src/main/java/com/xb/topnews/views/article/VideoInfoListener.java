/*
 * Keeps the play log and read session in step with player info events. Entering state 3 while no
 * timing runs records the start time and the one-off buffering time, reports success to the guide
 * funnel and opens a read session. States 4, 5 and 6 close the timing interval and the session. It
 * shares playingStartTime and the play log with the completion and stat listeners, and all three
 * treat 0 as "not timing".
 */
package com.xb.topnews.views.article;

import com.xb.topnews.afevent.GuideFunnelTracker;

import app.reward.ReadSessionTracker;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoInfoListener implements IMediaPlayer.OnInfoListener {
    public final VideoPlayerFragment fragment;

    public VideoInfoListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Uses the player's current state, not the what code: 3 starts timing, and 4, 5 or 6 add
        // the elapsed time and end the session.
        int playerState = fragment.mVideoPlayer.getCurrentState();
        // The zero check means repeated info events in state 3 start the timer, funnel report and
        // session only once per interval.
        if (playerState == 3 && fragment.playingStartTime == 0) {
            fragment.playingStartTime = System.currentTimeMillis();

            // Buffering time is written once per log, while it is still 0, and only if
            // bufferingStartTime was set. E.g. a start at 1,000 ms and playback at 1,800 ms stores
            // 800.
            if (fragment.bufferingStartTime > 0 && fragment.mVideoPlayLogInfo.bufferingTime == 0) {
                long buffering = System.currentTimeMillis() - fragment.bufferingStartTime;
                fragment.mVideoPlayLogInfo.bufferingTime = buffering;
                fragment.bufferingStartTime = 0;
            }

            // 报数据给Guide漏斗
            GuideFunnelTracker.getInstance().reportArticleFinished();

            fragment.mVideoPlayLogInfo.success = true;

            ReadSessionTracker.startReadSession(fragment.mChannel, fragment.mReadSource,
                    // fragment.mNews  可能为null
                    fragment.mNews == null ? null : fragment.mNews.getItemType(),
                    fragment.mContentId);

        } else if (playerState == 4 || playerState == 6 || playerState == 5) {
            if (fragment.playingStartTime > 0) {
                long playTime = System.currentTimeMillis() - fragment.playingStartTime;
                fragment.mVideoPlayLogInfo.playTime += playTime;
                fragment.playingStartTime = 0;
            }
            ReadSessionTracker.endReadSession();
        }
        return false;
    }
}
