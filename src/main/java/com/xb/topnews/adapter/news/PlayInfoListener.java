/*
 * On every info event, reads the player's current state rather than the event code, and updates
 * play timing and the read session from that state. State 3 opens a new play segment, records the
 * first buffering time, marks success and starts a read session. State 4 closes the segment and
 * ends the session, while states 5 and 6 only end the session. It always returns false.
 */
package com.xb.topnews.adapter.news;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.reward.ReadSessionTracker;

public final class PlayInfoListener implements IMediaPlayer.OnInfoListener {

    public final NewsVideoView view;

    public PlayInfoListener(NewsVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        int state = view.videoPlayer.getCurrentState();
        if (state == 3) {
            // 记录播放起始时间
            if (view.playStartTime > 0) {
                // An already open segment is closed into playTime before the start is reset, so
                // repeated state-3 events lose no time; for example, events at 10 s and 14 s add 4
                // s.
                view.playInfo.playTime += System.currentTimeMillis() - view.playStartTime;
            }
            view.playStartTime = System.currentTimeMillis();
            // 如果有缓冲时间，记录缓冲时长
            if (view.bufferStartTime > 0 && view.playInfo.bufferingTime == 0) {
                long bufferTime = System.currentTimeMillis() - view.bufferStartTime;
                String tag = view.tag;
                view.playInfo.bufferingTime = bufferTime;
                view.bufferStartTime = 0;
            }
            view.playInfo.success = true;
            // 启动阅读会话
            ReadSessionTracker.startReadSession(view.channel, view.readSource,
                    view.news.getItemType(), view.news.getContentId());
        } else if (state == 4) {
            // 累加播放时长
            if (view.playStartTime > 0) {
                long duration = System.currentTimeMillis() - view.playStartTime;
                view.playInfo.playTime += duration;
                view.playStartTime = 0;
            }
            // 结束阅读会话
            ReadSessionTracker.endSession();
        } else if (state == 6 || state == 5) {
            // 结束阅读会话
            ReadSessionTracker.endSession();
        }
        return false;
    }
}
