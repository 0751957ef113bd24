/*
 * Applies each animation frame to the fragment's touch scroll view: the scrollY value sets its
 * vertical offset, and alpha sets the opacity of its black background.
 */
package com.calvedor.views;

import android.graphics.Color;

import com.nineoldandroids.animation.ValueAnimator;

public final class VideoFragmentScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final VideoViewFragment fragment;

    public VideoFragmentScrollAnimatorListener(final VideoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int intValue = (int)valueAnimator.getAnimatedValue("scrollY");
        final float floatValue = (float)valueAnimator.getAnimatedValue("alpha");
        final VideoViewFragment fragment = this.fragment;
        fragment.mTouchScrollView.setScrollY(intValue);
        // For example, alpha 1.0 gives 255, fully opaque black, while 0 gives a fully transparent
        // background.
        final int argb = Color.argb((int) (floatValue * 255.0f), 0, 0, 0);
        fragment.mTouchScrollView.setBackgroundColor(argb);
    }
}
