/*
 * Video ad holder that sizes its image to the reward dialog's width less a multiple of the padding
 * passed in.
 */
package com.calvedor.views;

import android.view.View;

import com.xb.topnews.adapter.ad.AdVideoViewHolder;

public final class ReceiveRewardVideoViewHolder extends AdVideoViewHolder {

    public final ReceiveRewardActivity activity;
    public final int padding;

    public ReceiveRewardVideoViewHolder(ReceiveRewardActivity activity, View itemView, int padding) {
        super(itemView);
        this.activity = activity;
        this.padding = padding;
    }

    @Override
    public int getImageWidth() {
        // Four times padding comes off the dialog width, so dialogWidth 500 with padding 5 gives
        // 480.
        return activity.dialogWidth - padding * 4;
    }
}
