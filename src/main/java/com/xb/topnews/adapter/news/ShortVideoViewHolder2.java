/*
 * Holds the cover image, title and more-videos layout of one short-video card. The adapter fills
 * these fields after creating the holder, so they are null until then.
 */
package com.xb.topnews.adapter.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ShortVideoViewHolder2 extends RecyclerView.ViewHolder {

    public ShortVideoViewHolder2(View itemView) {
        super(itemView);
    }

    public SimpleDraweeView coverPic;
    public TextView titleView;
    public LinearLayout moreVideoLayout;

}
