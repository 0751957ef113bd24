/*
 * Themed frame layout for article media that holds a font scale. The scale starts at 1, and
 * setFontScale replaces it only when the new value differs from the stored one.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xb.topnews.adapter.news.BaseVideoOverlay;

import derson.com.multipletheme.colorUi.widget.ColorFrameLayout;

import widget.MediaViewPool;

public class ArticleMediaLayout extends ColorFrameLayout {
    public float fontScale = 1f;

    public ArticleMediaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaViewPoll(MediaViewPool mediaViewPoll) {
    }

    public void setFontScale(float fontScale) {
        if (this.fontScale != fontScale) {
            this.fontScale = fontScale;
        }

    }

    private BaseVideoOverlay getMediaViewHolder() {
        if (getChildCount() > 0) {
            getChildAt(0).getTag();
        }
        return null;
    }
}
