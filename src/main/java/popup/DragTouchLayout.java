/*
 * Root view of a floating window that lets the user drag the window and then snaps it to an edge.
 * Touch positions are read in raw screen coordinates and written into the shared
 * FloatWindowState's layout params, which are pushed to the WindowManager. When the finger lifts
 * after a drag, a 250 ms animator driven by one of four updater classes slides the window to the
 * nearest enabled edge. Moves below the slop, and all touches while the state is disabled, reach
 * the children as normal.
 */
package popup;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public final class DragTouchLayout extends FrameLayout {
    public final FloatWindowState state;
    public final int touchSlop;

    public int touchOffsetX = 0;
    public int touchOffsetY = 0;
    public int downRawX = 0;
    public int downRawY = 0;
    public boolean dragging = false;

    public DragTouchLayout(FloatWindowState state, Activity activity, int touchSlop) {
        super(activity);
        this.state = state;
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final FloatWindowState s = this.state;
        // While dragging is disabled, the layout behaves as a plain FrameLayout.
        if (!s.enabled) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            // Stores the finger's offset from the window's top-left corner, so the window moves
            // with the finger instead of jumping its corner under it.
            touchOffsetX = (int) ev.getRawX() - s.layoutParams.x;
            touchOffsetY = (int) ev.getRawY() - s.layoutParams.y;
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int rawX = (int) ev.getRawX();
            int rawY = (int) ev.getRawY();
            int slop = this.touchSlop;
            // A move counts as a drag only once the finger is at least touchSlop pixels from the
            // down point on either axis; with slop 8, a 5 px wobble still reaches the children as
            // a tap.
            if (Math.abs(rawX - downRawX) >= slop || Math.abs(rawY - downRawY) >= slop) {
                dragging = true;
                int targetX = rawX - touchOffsetX;
                int targetY = rawY - touchOffsetY;
                // Clamps x to [minX, maxX - width] so the whole window stays inside the bounds;
                // with minX 0, maxX 1080 and width 200, a target of 950 becomes 880.
                s.layoutParams.x = Math.max(s.minX, Math.min(targetX, s.maxX - s.layoutParams.width));
                s.layoutParams.y = Math.max(s.minY, Math.min(targetY, s.maxY - s.layoutParams.height));
                s.windowManager.updateViewLayout(s.dragView, s.layoutParams);
                // Returning true without calling super keeps the drag's move events from reaching
                // the children.
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            if (dragging) {
                // Snap to nearest edge
                int distLeft = s.layoutParams.x - s.minX;
                int distTop = s.layoutParams.y - s.minY;
                int distRight = s.maxX - s.layoutParams.x - s.layoutParams.width;
                int distBottom = s.maxY - s.layoutParams.y - s.layoutParams.height;
                // An edge with snapping turned off gets MAX_VALUE, so it can never be the minimum.
                if (!s.snapToLeft) distLeft = Integer.MAX_VALUE;
                if (!s.snapToTop) distTop = Integer.MAX_VALUE;
                if (!s.snapToRight) distRight = Integer.MAX_VALUE;
                if (!s.snapToBottom) distBottom = Integer.MAX_VALUE;
                int minDist = Math.min(Math.min(Math.min(distLeft, distTop), distRight), distBottom);
                // No animation runs when the window already touches the nearest edge (distance 0)
                // or when every edge is disabled (all distances MAX_VALUE).
                if (minDist > 0 && minDist < Integer.MAX_VALUE) {
                    // Ties are resolved in the order left, top, right, bottom; with distLeft 30
                    // and distRight 30, the window snaps left.
                    if (minDist == distLeft) {
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("x", s.layoutParams.x, s.minX);
                        ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(pvhX);
                        va.addUpdateListener(new HorizontalAnimUpdater(s));
                        va.setDuration(250);
                        va.start();
                    } else if (minDist == distTop) {
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("y", s.layoutParams.y, s.minY);
                        ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(pvhY);
                        va.addUpdateListener(new VerticalAnimUpdater(s));
                        va.setDuration(250);
                        va.start();
                    } else if (minDist == distRight) {
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("x", s.layoutParams.x, s.maxX - s.layoutParams.width);
                        ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(pvhX);
                        va.addUpdateListener(new HorizontalSnapUpdater(s));
                        va.setDuration(250);
                        va.start();
                    } else if (minDist == distBottom) {
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("y", s.layoutParams.y, s.maxY - s.layoutParams.height);
                        ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(pvhY);
                        va.addUpdateListener(new VerticalSnapUpdater(s));
                        va.setDuration(250);
                        va.start();
                    }
                }
                // The up or cancel that ends a drag is consumed, so children don't treat it as a
                // click; dragging stays true until the next down resets it.
                return true;
            }
            // An up or cancel without a drag passes through to the children.
            dragging = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
