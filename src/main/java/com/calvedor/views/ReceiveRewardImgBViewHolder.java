/*
 * Large-image ad holder that sizes its image to the reward dialog's width less a multiple of the
 * padding passed in.
 */
package com.calvedor.views;

import android.view.View;

import com.xb.topnews.adapter.ad.AdImgBViewHolder;

public final class ReceiveRewardImgBViewHolder extends AdImgBViewHolder {

    public final ReceiveRewardActivity activity;
    public final int padding;

    public ReceiveRewardImgBViewHolder(ReceiveRewardActivity activity, View itemView, int padding) {
        super(itemView);
        this.activity = activity;
        this.padding = padding;
    }

    @Override
    public int getImageWidth() {
        // Four times padding comes off the dialog width, so dialogWidth 720 with padding 15 gives
        // 660.
        return activity.dialogWidth - padding * 4;
    }
}
