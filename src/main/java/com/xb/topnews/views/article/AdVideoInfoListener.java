/*
 * Turns player info callbacks into VAST tracking by reading the player's current state instead of
 * the callback's own codes. Pause, start and resume are reported only while a tracker and
 * unfinished play data exist. playingStartTime is set on entering state 3 and cleared on state 4.
 */
package com.xb.topnews.views.article;

import http.HttpClient;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import vast.AdEventType;
import vastmodel.VastModel;
import ad.vast.VastTracker;

public final class AdVideoInfoListener implements IMediaPlayer.OnInfoListener {
    public final AdVideoPlayerFragment ownerFragment;

    public AdVideoInfoListener(AdVideoPlayerFragment fragment) {
        ownerFragment = fragment;
    }

    @Override
    public final boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        final AdVideoPlayerFragment h = ownerFragment;
        // Only states 3 and 4 are handled; any other state leaves tracking and playingStartTime
        // unchanged.
        switch (h.mVideoPlayer.getCurrentState()) {
            case 4:
                if (h.mAdVastVideoEventReport != null && h.mCurPlayData != null
                        && !h.mCurPlayData.isFinish()) {
                    HttpClient.reportEvent(h.mAdVastVideoEventReport.getTrackingEvents(),
                            AdEventType.pause);
                }
                if (h.playingStartTime > 0) {
                    h.playingStartTime = 0;
                }
                break;
            case 3:
                if (h.mAdVastVideoEventReport != null && h.mCurPlayData != null
                        && !h.mCurPlayData.isFinish()) {
                    // A position under 1000 ms counts as a fresh start. At 400 ms the impression
                    // URLs and start are sent; at 5200 ms only resume is sent.
                    if (h.mVideoPlayer.getCurrentPosition() < 1000) {
                        VastTracker tracker = h.mAdVastVideoEventReport;
                        VastModel vastModel = tracker.vastModel;
                        if (vastModel != null) {
                            HttpClient.sendTrackingUrls(vastModel.evaluate("//Impression"));
                        }
                        HttpClient.reportEvent(tracker.getTrackingEvents(), AdEventType.start);
                    }
                    else {
                        HttpClient.reportEvent(h.mAdVastVideoEventReport.getTrackingEvents(),
                                AdEventType.resume);
                    }
                }
                // Set even when nothing is reported, so the time of entering state 3 is recorded
                // on every play.
                h.playingStartTime = System.currentTimeMillis();
                break;
        }

        return false;
    }
}
