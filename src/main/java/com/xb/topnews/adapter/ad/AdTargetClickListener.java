/*
 * Sends a click to one of three targets chosen by kind: 0 is an AdGifViewHolder, 1 is an
 * AdVideoViewHolder, and any other value is an AdVideoView2. For the two holders, a click made
 * before the video view exists creates it. Once the view exists, later clicks go to the holder's
 * outer click listener, with vContent as the source view. For AdVideoView2, the click goes to its
 * finish-link listener.
 */
package com.xb.topnews.adapter.ad;

import android.view.View;

/** Click handler shared by the GIF/video ad holders and AdVideoView2, selected by kind. */
public final class AdTargetClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * target must have the type that kind selects, or the cast in onClick throws
     * ClassCastException.
     */
    public AdTargetClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                AdGifViewHolder adGifViewHolder = (AdGifViewHolder) this.target;
                if (adGifViewHolder.hasVideoView()) {
                    if (adGifViewHolder.mOuterClickListener != null) {
                        // The outer listener receives the content view rather than the clicked
                        // view v, and nothing happens when no outer listener is set.
                        adGifViewHolder.mOuterClickListener.onClick(adGifViewHolder.vContent);
                    }
                } else {
                    adGifViewHolder.showVideoView(adGifViewHolder.mNews, null, adGifViewHolder.imageWidth);
                }
                break;
            }
            case 1: {
                AdVideoViewHolder adVideoViewHolder = (AdVideoViewHolder) this.target;
                if (adVideoViewHolder.hasVideoView()) {
                    if (adVideoViewHolder.mOuterClickListener != null) {
                        adVideoViewHolder.mOuterClickListener.onClick(adVideoViewHolder.vContent);
                    }
                } else {
                    adVideoViewHolder.showVideoView(adVideoViewHolder.mNews, null, adVideoViewHolder.imageWidth);
                }
                break;
            }
            default: {
                AdVideoView2 adVideoView2 = (AdVideoView2) this.target;
                if (adVideoView2.playFinishLinkListener != null) {
                    // Unlike the holder branches, this branch passes on the view that was actually
                    // clicked.
                    adVideoView2.playFinishLinkListener.onClick(v);
                }
            }
        }
    }
}
