/*
 * Handles playback completion for AdVideoView (kind 0) or AdVideoView2 (any other kind). It sets
 * playState to 7, marks playData finished at the player's final position, resets the progress
 * timer or listener, and refreshes the controls. Only the AdVideoView branch reports the VAST
 * complete event.
 */
package com.xb.topnews.adapter.ad;

import android.media.MediaPlayer;

import vast.AdEventType;
import http.HttpClient;
import ad.vast.VastTracker;

/** Marks playback complete and reports the completion event. */
public final class AdVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final AdFrameLayout host;

    public AdVideoCompletionListener(AdFrameLayout host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0: {
                AdVideoView adVideoView = (AdVideoView) this.host;
                // 7 is the state value both branches write on completion; the error listener
                // writes -1 instead.
                adVideoView.playState = 7;
                adVideoView.playData.setFinish(true);
                adVideoView.playData.setPosition(mediaPlayer.getCurrentPosition());
                if (adVideoView.progressTimer != null) {
                    adVideoView.progressTimer.reset();
                }
                VastTracker vastTracker = adVideoView.vastEventReporter;
                // The haveReportCompletion flag keeps complete to one report per playData. A
                // replay clears only finish, so finishing again after a replay does not send the
                // event a second time.
                if (vastTracker != null
                        && vastTracker.playData != null
                        && !vastTracker.playData.isHaveReportCompletion()) {
                    HttpClient.reportEvent(vastTracker.getTrackingEvents(), AdEventType.complete);
                    vastTracker.playData.setHaveReportCompletion(true);
                }
                adVideoView.updateControlVisibility();
                break;
            }
            default: {
                AdVideoView2 adVideoView2 = (AdVideoView2) this.host;
                adVideoView2.playState = 7;
                adVideoView2.playData.setFinish(true);
                adVideoView2.playData.setPosition(mediaPlayer.getCurrentPosition());
                if (adVideoView2.playbackListener != null) {
                    adVideoView2.playbackListener.reset();
                }
                adVideoView2.updateCompletionView();
            }
        }
    }
}
