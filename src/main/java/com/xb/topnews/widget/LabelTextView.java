/*
 * Label text drawn with an outlined rounded rectangle whose stroke matches the text color. init
 * sets the primary color, a 3px corner radius and a 1px stroke, installs one GradientDrawable as
 * background and optionally applies a shared typeface. setColor updates the same drawable in
 * place, so the outline and text change together without replacing the background.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.thtopnews.app.R;

import derson.com.multipletheme.colorUi.widget.ColorTextView;

import config.FeatureFlags;

import app.dispatch5.CallbackDispatcher;

public class LabelTextView extends ColorTextView {
    private GradientDrawable mBgDrawable;
    /**
     * Pixel values, since GradientDrawable takes corner radius and stroke width in pixels.
     */
    private float mRadius;
    private int mStrokeWidth;
    private int mColor;

    public LabelTextView(Context context) {
        super(context);
        init();
    }

    public LabelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mColor = getResources().getColor(R.color.colorPrimary);
        mRadius = 3;
        mStrokeWidth = 1;
        refreshBgDrawable();
        // The drawable is created before being set, and later refreshes mutate this same instance.
        setBackgroundDrawable(mBgDrawable);
        setTextColor(mColor);
        if(FeatureFlags.disableCustomFont == false) {
            // When custom fonts are enabled, the typeface is read from the dispatcher's target
            // field and cast, so that field must hold a Typeface.
            CallbackDispatcher temp = CallbackDispatcher.getInstance(getContext());
            Typeface typeface = (Typeface) temp.target;
            setTypeface(typeface);
        }
    }

    private void refreshBgDrawable() {
        // Created only once; later calls reuse the drawable already installed as background.
        if (mBgDrawable == null) {
            mBgDrawable = new GradientDrawable();
        }
        mBgDrawable.setCornerRadius(mRadius);
        mBgDrawable.setStroke(mStrokeWidth, mColor);
        mBgDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    /**
     * Color.parseColor throws on an unrecognized string; that failure is swallowed and the
     * previous color stays, but the outline and text color are still reapplied.
     */
    public void setColor(String color) {
        try {
            mColor = Color.parseColor(color);
        } catch (Exception ignore) {
        }
        refreshBgDrawable();
        setTextColor(mColor);
    }
}
