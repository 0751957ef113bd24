/*
 * Makes the ProgressBar's layered progress drawable and its android.R.id.progress layer fill the
 * area inside the padding. onSizeChanged stores that area's size, and draw applies it as bounds
 * just before each draw, so the bounds follow the latest size.
 */
package com.xb.topnews.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {


    public int drawHeight, drawWidth;

    @Override
    public void draw(Canvas canvas) {
        Drawable pr1 = getProgressDrawable();
        // Only layered drawables are resized; any other drawable draws with its own bounds.
        if(pr1 instanceof LayerDrawable){
            LayerDrawable layerDrawable = (LayerDrawable)pr1;
            Drawable d = null;
            d = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            layerDrawable.setBounds(0, 0, drawWidth, drawHeight);
            d.setBounds(0, 0, drawWidth, drawHeight);
        }
        super.draw(canvas);
    }


    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A bar 200 px wide with 10 px padding on each side draws its progress 180 px wide.
        drawWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        drawHeight = getHeight() - getPaddingBottom() - getPaddingTop();
    }

    protected CustomProgressBar() {
        super(null);
    }
}
