/*
 * Groups one TextView and one ImageView as public fields so a caller can hold both together; it
 * has no behaviour.
 */
package com.xb.topnews.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CommentTipViews {
    public TextView textView;
    public ImageView imageView;
}
