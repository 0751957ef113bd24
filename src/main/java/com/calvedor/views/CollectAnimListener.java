package com.calvedor.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Sits on the shrink half of the video screen's collect icon animation: once the icon has shrunk
 * to nothing it takes its new collected state, so it grows back showing it.
 */
public final class CollectAnimListener extends AnimatorListenerAdapter {
    public final VideoPlayerActivity activity;

    public CollectAnimListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animation can end after the activity is marked destroyed. Its views are then no
        // longer refreshed.
        if (!activity.mDestoryed) {
            activity.refreshCollectUI();
        }
    }
}
