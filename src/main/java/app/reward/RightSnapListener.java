/*
 * Moves the floating window to each animated x value while it slides to the right edge.
 */
package app.reward;

import com.nineoldandroids.animation.ValueAnimator;

public final class RightSnapListener implements ValueAnimator.AnimatorUpdateListener {
        public final FloatWindowState state;

        public RightSnapListener(FloatWindowState state) {
            this.state = state;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animator) {
            // Frames after detachFloatWindow has nulled layoutParams are skipped.
            if (state.layoutParams == null) {
                return;
            }

            state.layoutParams.x = (Integer) animator.getAnimatedValue("x");
            state.windowManager.updateViewLayout(state.floatView, state.layoutParams);
        }
    }
