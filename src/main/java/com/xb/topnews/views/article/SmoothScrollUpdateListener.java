/*
 * Turns an animated "y" value into incremental RecyclerView scrolls. Each frame scrolls by the
 * difference from the previous value, e.g. values 0, 40, 100 scroll by 40 and then 60.
 */
package com.xb.topnews.views.article;

import com.nineoldandroids.animation.ValueAnimator;

public final class SmoothScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Starts at 0 and is never reset, so the animation's "y" should begin at 0 and each instance
     * should serve a single animation.
     */
    public int lastY;
    public final VideoFeedsActivity activity;

    public SmoothScrollUpdateListener(VideoFeedsActivity activity) {
        this.activity = activity;
        lastY = 0;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final int y;
        y = (int) animation.getAnimatedValue("y");

        activity.mRecyclerView.scrollBy(0, y - lastY);
        lastY = y;
    }
}
