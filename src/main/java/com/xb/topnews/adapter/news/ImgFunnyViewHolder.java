/*
 * Binds like ImgBViewHolder, except its constructor clears the showDismiss flag.
 */
package com.xb.topnews.adapter.news;

import android.view.View;

public class ImgFunnyViewHolder extends ImgBViewHolder{

    public ImgFunnyViewHolder(View itemView) {
        super(itemView);
        showDismiss = false;
    }
}
