/*
 * Per-frame listener for the right-edge snap: it writes the animator's current "x" value into the
 * floating window's layout params and pushes them to the WindowManager.
 */
package popup;

import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

public final class HorizontalSnapUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FloatWindowState owner;

    public HorizontalSnapUpdater(FloatWindowState owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        WindowManager.LayoutParams lp = owner.layoutParams;
        // Skips the frame when the layout params are null.
        if (lp == null) return;
        lp.x = (int) animation.getAnimatedValue("x");
        owner.windowManager.updateViewLayout(owner.dragView, owner.layoutParams);
    }
}
