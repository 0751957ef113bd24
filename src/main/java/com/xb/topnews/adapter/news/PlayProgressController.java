/*
 * Extends the video controller to feed playback statistics. State changes open or close the view's
 * play segment and start the read session. Each progress tick forwards duration and position to
 * the player listener. It also reports the duration, the watched ratio and the total watched time
 * to ImpressionTracker, keyed by the view's newsId.
 */
package com.xb.topnews.adapter.news;

import android.content.Context;

import com.xb.topnews.statsevent.VideoPlayStat;

import app.reward.ImpressionTracker;
import app.reward.ReadSessionTracker;

import app.widget.VideoController;

public final class PlayProgressController extends VideoController {

    public final NewsVideoView videoView;

    public PlayProgressController(NewsVideoView view, Context context) {
        super(context);
        this.videoView = view;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        if (playState == 3) {
            // 视频开始播放，记录播放起始时间并启动阅读会话
            // A segment still running (e.g. after buffering) keeps its start; the info listener
            // adds it up. A pause closes the segment.
            if (videoView.playStartTime == 0) {
                videoView.playStartTime = System.currentTimeMillis();
            }
            ReadSessionTracker.startReadSession(videoView.channel, videoView.readSource, videoView.news.getItemType(), videoView.news.getContentId());
        } else if (playState == 4 && videoView.playStartTime > 0 && videoView.playInfo != null) {
            // A segment is closed only when playInfo exists; otherwise the start time stays in
            // place.
            videoView.playInfo.playTime += System.currentTimeMillis() - videoView.playStartTime;
            videoView.playStartTime = 0;
        }
    }

    @Override
    public void onProgressUpdate() {
        super.onProgressUpdate();
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (videoView.playerListener != null) {
            videoView.playerListener.onProgressChanged(duration, position);
        }
        // 记录视频时长（秒）
        ImpressionTracker.getInstance().exposureCounts.put(videoView.newsId, (int) (duration / 1000L));
        // Guarded for a zero or negative duration before the length is known. For example,
        // position 30000 of 120000 gives 0.25.
        float ratio = duration > 0 ? (float) position / duration : 0f;
        // 记录视频播放进度比例
        ImpressionTracker.getInstance().updateMaxRatio(videoView.newsId, ratio);

        // 上报累计播放时长（秒），播放中则加上当前这一段
        VideoPlayStat.VideoPlayInfo playInfo = videoView.playInfo;
        if (playInfo != null) {
            // The running segment is added, so the report grows between pauses. For example, 40000
            // stored plus 19999 running gives 59999 ms, reported as 59 seconds because the
            // division truncates.
            long exposureTime = playInfo.playTime;
            if (videoView.playStartTime > 0) {
                exposureTime = exposureTime + (System.currentTimeMillis() - videoView.playStartTime);
            }
            ImpressionTracker.getInstance().recordExposure((int) (exposureTime / 1000L), videoView.newsId);
        }
    }
}
