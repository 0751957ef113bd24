/*
 * Plain frame layout for an article's pictures, created from XML attributes. It offers a setter
 * for an image click listener and a setter for whether the pictures can be clicked.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.ActionCallback;

public class ArticlePicsLayout extends FrameLayout {
    public ArticlePicsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(ActionCallback listener) {
    }

    public void setPicClickable(boolean clickable) {
    }
}
