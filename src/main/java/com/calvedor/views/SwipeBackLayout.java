/*
 * Lets the user drag a screen's whole content to the right to close its activity. attachToActivity
 * must run first: it moves the decor view's first child into this layout and puts this layout into
 * the decor in its place, and until then both touch methods return false. Touch events go to a
 * ViewDragHelper whose callback allows only horizontal movement of that one child, within zero and
 * the layout width. On release the helper animates the child either fully off to the right or back
 * to 0, computeScroll drives that animation frame by frame, and the position callback finishes the
 * activity once the left edge reaches the width.
 */
package com.calvedor.views;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps a swipe-back screen's content: dragging the content to the right past a third of its
 * width (or flinging it) finishes the activity. With drag-only-edge set, a drag must start at the
 * left edge.
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mDragOnlyEdge;
    private boolean mEnabled = true;
    /**
     * Set when the helper reports a left-edge touch; cleared on each ACTION_DOWN and on release,
     * so it only covers the current gesture.
     */
    private boolean mEdgeTouched;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Left-edge tracking is what makes onEdgeTouched fire and isEdgeTouched return true for a
        // pointer that went down at the left border; the edge-only mode depends on it.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** Moves the activity's decor content into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // With no content yet, or with this layout already the decor's child after an earlier
        // attach, nothing is moved and mContentView keeps its prior value.
        if (decorChild == null || decorChild == this) {
            return;
        }
        // The child must leave the decor before addView, since a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setDragOnlyEdge(boolean dragOnlyEdge) {
        mDragOnlyEdge = dragOnlyEdge;
    }

    public void setEnableGesture(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Clears the edge flag from the previous gesture before the helper sees this down
            // event, which may set it again through onEdgeTouched.
            mEdgeTouched = false;
        }
        if (!mEnabled || mContentView == null) {
            return false;
        }
        // A RuntimeException from the helper is swallowed and the event is simply not intercepted.
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps this layout receiving the rest of the gesture, so the helper sees
        // the moves and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // True while the settle started in onViewReleased is still running; each frame moves the
        // child one step and requests another frame.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (child != mContentView) {
                return false;
            }
            // With edge-only mode off, any touch on the content can capture it; with it on, the
            // touch must have started at the left edge, known either from the flag set by
            // onEdgeTouched or from the helper directly.
            return !mDragOnlyEdge || mEdgeTouched || mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            mEdgeTouched = (edgeFlags & ViewDragHelper.EDGE_LEFT) != 0;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between 0 and the layout width: a drag to the left stays at 0, and
            // a drag past the right border stops at the width.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            mEdgeTouched = false;
            int width = getWidth();
            // Example: a width of 1080 gives a threshold of 360, so a release at left 400
            // finishes, while one at 300 slides back unless the rightward speed exceeds four times
            // the helper's minimum fling velocity. A leftward fling has a negative xvel and never
            // counts.
            boolean finish = xvel > mDragHelper.getMinVelocity() * 4 || releasedChild.getLeft() > width / 3;
            mDragHelper.settleCapturedViewAt(finish ? width : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Reached only when the drag or settle brings the left edge to the full width; the
            // isFinishing check stops later position updates from calling finish again.
            // overridePendingTransition(0, 0) drops the exit animation, since the content has
            // already slid out.
            if (left >= getWidth() && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}
