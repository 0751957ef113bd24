/*
 * Plain container for one row's thumbnail image, title text and icon views.
 */
package com.xb.topnews.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ThumbnailHolder {
    public SimpleDraweeView thumbnail;
    public TextView titleView;
    public ImageView iconView;
}
