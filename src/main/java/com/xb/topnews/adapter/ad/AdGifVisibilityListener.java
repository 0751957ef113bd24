/*
 * Connects a GIF ad's impression tracking to its inline player. When the ad comes into view, it
 * resumes a player that it paused earlier. If no player exists and the ad's GIF asset is set to
 * autoplay, it hides the GIF indicator and creates the video view. When the ad leaves view, it
 * pauses a playing player. The visible and paused flags it writes belong to GifVideoView.
 */
package com.xb.topnews.adapter.ad;

import android.view.View;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.FlowGifAdObject;

import app.reward2.ImpListener;

/**
 * Reacts to GIF-ad impression visibility by starting or pausing the inline GIF player.
 */
public final class AdGifVisibilityListener implements ImpListener {
    public final AdGifViewHolder holder;

    public AdGifVisibilityListener(AdGifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onImpressionStart() {
        GifVideoView gif = this.holder.getGifView();
        if (gif != null) {
            gif.visible = true;
            // Only a pause made by onImpressionEnd is undone here, because loadVideo and
            // releasePlayer clear paused. A player that is still preparing is started by
            // onPrepared, not here.
            if (gif.mediaPlayer != null && !gif.mediaPlayer.isPlaying() && gif.paused) {
                gif.mediaPlayer.start();
            }
        } else if (((FlowGifAdObject) ((SspAdvert) this.holder.mNews.getAdvert()).getAdObject()).getGif().isAutoplay()) {
            this.holder.vGifIndicator.setVisibility(View.INVISIBLE);
            this.holder.showVideoView(this.holder.mNews, null, this.holder.imageWidth);
        }
    }

    @Override
    public final void onImpressionEnd() {
        GifVideoView gif = this.holder.getGifView();
        if (gif != null) {
            gif.visible = false;
            if (gif.mediaPlayer != null && gif.mediaPlayer.isPlaying()) {
                gif.paused = true;
                gif.mediaPlayer.pause();
            }
        }
    }
}
