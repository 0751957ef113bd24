/*
 * Native ad holder whose image width comes from the reward dialog width held in the shared
 * ReceiveRewardParams.
 */
package com.calvedor.views;

import android.view.View;

import ad.listitem.FacebookNativeAdHolder;

public final class ReceiveRewardViewHolder extends FacebookNativeAdHolder {

    public final ReceiveRewardParams params;

    public ReceiveRewardViewHolder(ReceiveRewardParams params, View itemView) {
        super(itemView);
        this.params = params;
    }

    @Override
    public int getImageWidth() {
        // Four times columns comes off the dialog width, so dialogWidth 640 with columns 10 gives
        // 600.
        return params.activity.dialogWidth - params.columns * 4;
    }
}
