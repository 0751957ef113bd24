/*
 * Ties a VAST video ad holder's playback to its on-screen impression: at impression start it
 * resumes an existing video view, or creates one if autoplay applies; at impression end it pauses
 * a playing video, stops progress polling and reports a pause event.
 */
package com.xb.topnews.adapter.ad;

import android.media.MediaPlayer;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import app.reward2.ImpListener;
import http.HttpClient;
import ad.vast.VastTracker;
import vast.AdEventType;

public final class AdVideoPlaybackListener implements ImpListener {
    public final AdVastVideoViewHolder holder;
    public AdVideoPlaybackListener(AdVastVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onImpressionStart() {
        AdVastVideoViewHolder holder = this.holder;
        AdVideoView videoView = holder.getVideoView();
        if (videoView != null) {
            // active is set before preparePlayback, which branches on the view's playState, so a
            // view paused at impression end (state 4) is resumed here.
            videoView.active = true;
            videoView.updateControlVisibility();
            videoView.preparePlayback();
        } else if ((holder.isAutoPlay(((FlowVastVideoAdObject) (((SspAdvert) holder.mNews.getAdvert()).getAdObject())).getVast(), holder.vVideoIndicator.getContext())|| AdVastVideoViewHolder.playedSet.contains(holder.mNews.getContentId()))&&!holder.mPlayData.isFinish()) {
            holder.vVideoIndicator.setVisibility(4);
            holder.showVideoView(holder.mNews,null);
        }
    }

    @Override
    public final void onImpressionEnd() {
        AdVideoView videoView = holder.getVideoView();
        if (videoView != null) {
            videoView.active = false;
            MediaPlayer mediaPlayer = videoView.mediaPlayer;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // State 4 is what preparePlayback's case 4 later resumes from.
                videoView.playState = 4;
                videoView.mediaPlayer.pause();
                ProgressTimer progressTimer = videoView.progressTimer;
                if (progressTimer != null) {
                    progressTimer.reset();
                }
                VastTracker vastEventReporter = videoView.vastEventReporter;
                if (vastEventReporter != null) {
                    HttpClient.reportEvent(vastEventReporter.getTrackingEvents(), AdEventType.pause);
                }
            }
        }
    }
}
