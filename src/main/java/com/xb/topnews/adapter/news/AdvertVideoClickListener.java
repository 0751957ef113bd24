/*
 * Click handler for an advert item that either opens an inline video or passes the click on. It
 * first hides both the video and GIF indicators. If the news has a video URL or its first picture
 * carries an MP4, it shows the inline video view, or forwards the click to the outer listener when
 * a video view is already attached. Any other advert forwards the click, if an outer listener is
 * set.
 */
package com.xb.topnews.adapter.news;

import android.text.TextUtils;
import android.view.View;

import com.facebook.imageutils.CollectionUtils;

public final class AdvertVideoClickListener implements View.OnClickListener {

    public final AdvertViewHolder holder;

    public AdvertVideoClickListener(AdvertViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AdvertViewHolder holder = this.holder;
        holder.vVideoIndicator.setVisibility(View.GONE);
        holder.vGifIndicator.setVisibility(View.GONE);
        boolean isVideo = holder.mNews.getVideoDesc() != null && !TextUtils.isEmpty(holder.mNews.getVideoDesc().getUrl());
        boolean isGif = !CollectionUtils.isEmpty(holder.mNews.getPics()) && (holder.mNews.getPics()[0].getMp4() != null);
        if (isVideo || isGif) {
            if (holder.hasVideoView()) {
                if (holder.mOuterClickListener != null) {
                    holder.mOuterClickListener.onClick(view);
                }
            } else { //show video
                holder.showVideoView(holder.mChannel, holder.mNews, holder.mReadSource, holder.imageWidth);
            }
        } else if (holder.mOuterClickListener != null) {
            holder.mOuterClickListener.onClick(view);
        }
    }

}
