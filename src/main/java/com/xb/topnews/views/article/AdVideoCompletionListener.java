/*
 * Records the end of an ad video. It marks the current play data finished at its final position,
 * sends the VAST complete event, and stops the player unless it loops.
 */
package com.xb.topnews.views.article;

import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;

import http.HttpClient;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import vast.AdEventType;
import ad.vast.VastTracker;

public final class AdVideoCompletionListener implements IMediaPlayer.OnCompletionListener {
    public final AdVideoPlayerFragment ownerFragment;

    public AdVideoCompletionListener(AdVideoPlayerFragment fragment) {
        ownerFragment = fragment;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        final AdVideoPlayerFragment h = ownerFragment;
        h.mCurPlayData.setFinish(true);
        h.mCurPlayData.setPosition(h.mVideoPlayer.getCurrentPosition());
        if (h.mAdVastVideoEventReport != null) {
            VastTracker tracker = h.mAdVastVideoEventReport;
            AdVideoPlayData playData = tracker.playData;
            // The haveReportCompletion flag on the play data lets complete go out at most once per
            // play data, even if playback completes again.
            if (playData != null && !playData.isHaveReportCompletion()) {
                HttpClient.reportEvent(tracker.getTrackingEvents(), AdEventType.complete);
                playData.setHaveReportCompletion(true);
            }
        }
        // A looping player restarts by itself, so it is neither stopped nor has its start time
        // cleared.
        if (!h.mVideoPlayer.mediaPlayer.isLooping()) {
            if (h.playingStartTime > 0) {
                h.playingStartTime = 0;
            }
            h.mVideoPlayer.stop();
        }
    }
}
