package uikit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * The pop a like button gives when it is liked: the view grows and springs back to its size.
 */
public final class LikeAnimator {
    /**
     * This is the length of the whole pop, grow and spring back together, not of each half.
     */
    private static final long DURATION = 400L;
    /**
     * Both axes go 1 to 1.4 and back to 1, so the view ends at its normal size. The overshoot
     * interpolator can briefly carry the scale past these values.
     */
    private static final float PEAK_SCALE = 1.4f;

    private final View view;

    public LikeAnimator(View view) {
        this.view = view;
    }

    public void start() {
        start(0L);
    }

    /** Plays the pop after the delay in milliseconds; nothing happens for a null view. */
    public void start(long delay) {
        if (view == null) {
            return;
        }
        // Stops any running property animation on the view so it cannot fight these scale
        // animators.
        view.animate().cancel();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, PEAK_SCALE, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, PEAK_SCALE, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(DURATION);
        set.setInterpolator(new OvershootInterpolator());
        set.setStartDelay(delay);
        set.start();
    }

    /** The same as {@link #start()}. */
    public void play() {
        start(0L);
    }

    /** The same as {@link #start(long)}. */
    public void play(long delay) {
        start(delay);
    }
}
