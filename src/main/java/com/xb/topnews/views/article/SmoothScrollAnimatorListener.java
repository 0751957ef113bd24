/*
 * Clears the activity's isSmoothScrolling flag when the smooth-scroll animation stops, which lets
 * FeedScrollListener2 react to scrolls again. Only a normal end then calls autoPlay, passing 1 as
 * a positive scroll delta; a cancel does not trigger playback.
 */
package com.xb.topnews.views.article;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public final class SmoothScrollAnimatorListener extends AnimatorListenerAdapter {
    public final VideoFeedsActivity activity;

    public SmoothScrollAnimatorListener(VideoFeedsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        activity.isSmoothScrolling = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.isSmoothScrolling = false;
        activity.autoPlay(1, -1);
    }
}
