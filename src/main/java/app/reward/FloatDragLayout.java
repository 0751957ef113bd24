/*
 * Lets the user drag a floating window through the shared FloatWindowState, keeps it on screen,
 * and on release animates it to the nearer side edge. Each position change goes to
 * WindowManager.updateViewLayout and is reported to the state's listener through recordCountdown.
 * state.moved records whether the current gesture passed the touch slop.
 */
package app.reward;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public final class FloatDragLayout extends FrameLayout {
        public final int touchSlop;

        /**
         * Raw point at ACTION_DOWN plus the finger's offset from the window's top-left, so the
         * window follows the finger instead of jumping its corner to it.
         */
        public int downRawY = 0;
        public int downOffsetX = 0;
        public int downOffsetY = 0;
        public int downRawX = 0;
        public final FloatWindowState state;

        public FloatDragLayout(FloatWindowState state, Activity activity, int touchSlop) {
            super(activity);
            this.state = state;
            this.touchSlop = touchSlop;
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                state.moved = false;
                downOffsetX = (int) event.getRawX() - state.layoutParams.x;
                downOffsetY = (int) event.getRawY() - state.layoutParams.y;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                int dx = Math.abs(rawX - downRawX);
                int dy = Math.abs(rawY - downRawY);

                // Movement below touchSlop on both axes, measured from the down point, counts as a
                // tap and falls through to super.
                if (dx >= touchSlop || dy >= touchSlop) {
                    state.moved = true;
                    int x = rawX - downOffsetX;
                    int y = rawY - downOffsetY;

                    // x is clamped to [0, screenWidth - width] and y to [minY, screenHeight -
                    // height]; e.g. screenWidth 1080, width 200 and x 950 gives 880.
                    state.layoutParams.x = Math.max(0, Math.min(x, state.screenWidth - state.layoutParams.width));
                    state.layoutParams.y = Math.max(state.minY, Math.min(y, state.screenHeight - state.layoutParams.height));

                    state.windowManager.updateViewLayout(state.floatView, state.layoutParams);
                    if (state.listener != null) {
                        state.listener.recordCountdown(state.layoutParams.x, state.layoutParams.y);
                    }
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                // snap to left or right edge
                int startX = state.layoutParams.x;

                // The midpoint of the x range picks the side: with 1080 and 200 the limit is 440,
                // so x 300 snaps to 0 and x 600 to 880. This runs on every up or cancel, taps
                // included.
                if (startX < (state.screenWidth - state.layoutParams.width) / 2) {
                    // left edge
                    ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                            PropertyValuesHolder.ofInt("x", startX, 0)
                    );
                    animator.addUpdateListener(new LeftSnapListener(state));
                    animator.setDuration(250);
                    animator.start();
                    // The listener gets the final position at once, before the 250 ms animation
                    // reaches it.
                    if (state.listener != null) {
                        state.listener.recordCountdown(0, state.layoutParams.y);
                    }
                } else {
                    // right edge
                    int targetX = state.screenWidth - state.layoutParams.width;
                    ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                            PropertyValuesHolder.ofInt("x", startX, targetX)
                    );
                    animator.addUpdateListener(new RightSnapListener(state));
                    animator.setDuration(250);
                    animator.start();
                    if (state.listener != null) {
                        state.listener.recordCountdown(state.screenWidth - state.layoutParams.width, state.layoutParams.y);
                    }
                }
            }
            return super.onTouchEvent(event);
        }
    }
