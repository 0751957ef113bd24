package com.xb.topnews.adapter.news;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import derson.com.multipletheme.colorUi.widget.ColorLinerLayout;

/**
 * Themed row layout for a video cover and title.
 */
public final class VideoItemLayout extends ColorLinerLayout {

    public VideoItemLayout(Context context) {
        super(context);
    }

    /**
     * Views are set from outside; they are null until assigned.
     */
    public SimpleDraweeView coverPic;
    public TextView titleView;
    /** The card's size as its row sets it (layout params values such as MATCH_PARENT). */
    public int itemWidth;
    public int itemHeight;
}
