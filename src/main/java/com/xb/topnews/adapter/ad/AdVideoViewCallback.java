/*
 * Handles impression start and end for a video ad row. On start, it resumes the holder's existing
 * video view, or creates one when the autoplay or already-played conditions hold. On end, it
 * pauses a playing player and resets its progress timer.
 */
package com.xb.topnews.adapter.ad;

import android.media.MediaPlayer;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.FlowVideoAdObject;

import app.reward2.ImpListener;
import network.NetworkUtil;

public final class AdVideoViewCallback implements ImpListener {
    public final AdVideoViewHolder holder;

    @Override
    public final void onImpressionStart() {
        AdVideoViewHolder adVideoViewHolder = holder;
        AdVideoView2 videoView = adVideoViewHolder.getVideoView();
        // An existing view is marked visible and its completion overlay refreshed, and playOrLoad
        // then resumes, seeks or begins loading.
        if (videoView != null) {
            videoView.visible = true;
            videoView.updateCompletionView();
            videoView.playOrLoad();
        } else if (((FlowVideoAdObject) ((SspAdvert) adVideoViewHolder.mNews.getAdvert()).getAdObject()).getVideo().isAutoplay() && NetworkUtil.isWifi(adVideoViewHolder.vVideoIndicator.getContext()) || AdVideoViewHolder.playedSet.contains(adVideoViewHolder.mNews.getContentId())) {
            // 4 is View.INVISIBLE: the play indicator is hidden but keeps its layout space.
            adVideoViewHolder.vVideoIndicator.setVisibility(4);
            adVideoViewHolder.showVideoView(adVideoViewHolder.mNews, null, adVideoViewHolder.imageWidth);
        }
    }

    @Override
    public final void onImpressionEnd() {
        AdVideoView2 videoView = holder.getVideoView();
        if (videoView == null) {
            return;
        }
        videoView.visible = false;
        MediaPlayer mediaPlayer = videoView.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Setting state 4 (paused) makes the next playOrLoad take the resume-or-seek branch
            // instead of preparing again.
            videoView.playState = 4;
            videoView.mediaPlayer.pause();
            ProgressTimer progressTimer = videoView.playbackListener;
            if (progressTimer == null) {
                return;
            }
            progressTimer.reset();
        }
    }

    public AdVideoViewCallback(AdVideoViewHolder holder) {
        this.holder = holder;
    }
}
