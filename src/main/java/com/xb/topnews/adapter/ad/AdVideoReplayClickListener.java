/*
 * Handles clicks on an AdVideoView by kind. Kind 0 passes the click to the finish-link listener.
 * Any other kind replays the video: it reports the VAST replay event, clears the finished flag,
 * seeks to the start and refreshes the controls.
 */
package com.xb.topnews.adapter.ad;

import android.view.View;

import vast.AdEventType;
import http.HttpClient;

/** Click handler for AdVideoView: relays the finish-link click or replays the video. */
public final class AdVideoReplayClickListener implements View.OnClickListener {
    public final int kind;
    public final AdVideoView host;

    public AdVideoReplayClickListener(AdVideoView host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                if (this.host.playFinishLinkListener != null) {
                    this.host.playFinishLinkListener.onClick(v);
                }
                break;
            }
            default: {
                AdVideoView adVideoView = this.host;
                if (adVideoView.vastEventReporter != null) {
                    HttpClient.reportEvent(adVideoView.vastEventReporter.getTrackingEvents(), AdEventType.replay);
                }
                // Clearing finish lets updateProgress show and update the progress bar again
                // during the replay.
                adVideoView.playData.setFinish(false);
                if (adVideoView.mediaPlayer != null) {
                    // The seek only rewinds; playback resumes through the player's seek-complete
                    // callback.
                    adVideoView.mediaPlayer.seekTo(0);
                }
                adVideoView.updateControlVisibility();
            }
        }
    }
}
