/*
 * Listens for image-load events on an ad holder's picture view and, once an image has loaded, fits
 * that view to the holder's mWidth × mHeight box when the image is proportionally taller than the
 * box; every other callback does nothing.
 */
package com.xb.topnews.adapter.ad;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

public final class AdImageLoadListener implements draweecontroller.ImageLoadListener {
    public final AdVastVideoViewHolder holder;

    public final ViewGroup.LayoutParams params;

    public AdImageLoadListener(AdVastVideoViewHolder holder, ViewGroup.LayoutParams params) {
        this.holder = holder;
        this.params = params;
    }

    @Override
    public final void Ԩ(String identifier, imageinfo.LoadedImageInfo image, Animatable anim) {
        // Compares height/width ratios: a 1000×2000 image gives 2.0 against a 720×405 box's
        // 0.5625, so the view is clamped; a 1920×1080 image gives exactly 0.5625, which is not
        // greater, so layout is left alone.
        float ratio = (float) image.getHeight() / image.getWidth();
        AdVastVideoViewHolder holder = this.holder;
        float factor = (float) (holder.mHeight) / holder.mWidth;
        if (!(ratio > factor)) {
            return;
        }

        ViewGroup.LayoutParams lp = holder.sdvBPic.getLayoutParams();
        lp.width = holder.mWidth;
        if (lp.height != holder.mHeight) {
            lp.height = holder.mHeight;
            params.height = holder.mHeight;
            holder.sdvBPic.setLayoutParams(lp);
        }
    }

    @Override
    public final void Ԫ(String identifier, imageinfo.LoadedImageInfo imageInfo) {
    }

    /**
     * 发生错误时
     *
     * @param identifier
     * @param extras:        错误信息
     */
    @Override
    public final void onFailure(String identifier, Throwable extras) {
    }

    @Override
    public final void Ϳ(String identifier) {
    }

    @Override
    public final void ԩ(String identifier) {
    }

    @Override
    public final void ԫ(String identifier, Throwable throwable) {
    }
}
