package app.comment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Restarts its animation each time it ends, looping until cancelled. The Animator reports cancel
 * before end, so the cancelled flag stops the restart, and the next start clears the flag.
 */
public final class RepeatAnimatorListener extends AnimatorListenerAdapter {
    public boolean cancelled;

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            animation.start();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        cancelled = false;
    }
}
