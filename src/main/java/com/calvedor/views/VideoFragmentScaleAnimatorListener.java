/*
 * Applies each animation frame to the video fragment: the scale value resizes the video, alpha
 * sets the opacity of the touch scroll view's black background, and scrollX and scrollY set its
 * scroll offset. The animator must carry these four named values, with float scale and alpha and
 * int scroll values, or the casts fail.
 */
package com.calvedor.views;

import android.graphics.Color;

import com.nineoldandroids.animation.ValueAnimator;

public final class VideoFragmentScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final VideoViewFragment fragment;

    public VideoFragmentScaleAnimatorListener(final VideoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float floatValue = (float)valueAnimator.getAnimatedValue("scale");
        final float floatValue2 = (float)valueAnimator.getAnimatedValue("alpha");
        final int intValue = (int)valueAnimator.getAnimatedValue("scrollX");
        final int intValue2 = (int) valueAnimator.getAnimatedValue("scrollY");
        final VideoViewFragment fragment = this.fragment;
        fragment.setVideoScale(floatValue);
        // Alpha from 0 to 1 becomes the alpha byte of black; for example, 0.5 gives (int)127.5,
        // which is 127.
        final int argb = Color.argb((int)(floatValue2 * 255.0f), 0, 0, 0);
        fragment.mTouchScrollView.setBackgroundColor(argb);
        fragment.mTouchScrollView.setScrollX(intValue);
        fragment.mTouchScrollView.setScrollY(intValue2);
    }
}
