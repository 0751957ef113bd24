/*
 * Ad list holder whose image width comes from the reward dialog width held in the shared
 * ReceiveRewardParams.
 */
package com.calvedor.views;

import android.view.View;

import ad.listitem.MBridgeNativeAdHolder;

public final class ReceiveRewardAltViewHolder extends MBridgeNativeAdHolder {

    public final ReceiveRewardParams params;

    public ReceiveRewardAltViewHolder(ReceiveRewardParams params, View itemView) {
        super(itemView);
        this.params = params;
    }

    @Override
    public int getImageWidth() {
        // Four times columns comes off the dialog width, so dialogWidth 600 with columns 12 gives
        // 552.
        return params.activity.dialogWidth - params.columns * 4;
    }
}
