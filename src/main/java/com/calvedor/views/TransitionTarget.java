package com.calvedor.views;

import android.graphics.Bitmap;

/**
 * A page of the image viewer that takes part in the drag-to-close transition: its picture's
 * scale and displayed size, the picture itself, and whether it is scrolled off screen.
 */
public interface TransitionTarget {
    float getScale();

    void setScaleX(float scaleX);

    void setScaleY(float scaleY);

    int getDisplayWidth();

    int getDisplayHeight();

    Bitmap getTransitionImage();

    boolean isOutScreen();
}
