/*
 * A FrameLayout that runs every touch event through a GestureDetector first, with gesture and
 * double-tap listeners bound to this view; events the detector consumes stop there. On finger up
 * or cancel, it checks the listener set through setOnSingleTapUpListener, which is cast to
 * DragState. If that listener is marked as dragging, it clears the flag and uses the owning
 * VideoViewFragment's scroll offset to choose an exit transition, an animated return or an
 * immediate return. All other events go to the normal FrameLayout dispatch.
 */
package com.calvedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchScrollView extends FrameLayout {

    /**
     * Built at field initialisation so that it exists before the constructor attaches the
     * double-tap listener.
     */
    public final GestureDetector gestureDetector = new GestureDetector(new TouchScrollGestureListener(this));
    public SingleTapUpListener singleTapUpListener;

    public TouchScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector.setOnDoubleTapListener(new TouchScrollDoubleTapListener(this));
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            SingleTapUpListener listener = singleTapUpListener;
            if (listener != null) {
                // Any listener set here must be a DragState, or this cast throws on the first up
                // or cancel event.
                DragState swipeListener = (DragState) listener;
                if (swipeListener.dragging) {
                    swipeListener.dragging = false;
                    VideoViewFragment fragment = (VideoViewFragment) swipeListener.owner;
                    int displayHeight = fragment.getDisplayHeight();
                    int scrollY = fragment.mTouchScrollView.getScrollY();
                    // Example: a root height of 1600 and a display height of 1200 give 1400.
                    int halfHeight = (fragment.vRoot.getHeight() + displayHeight) / 2;
                    float scroll = scrollY;
                    // With scrollY -280 and halfHeight 1400, ratio is 0.2, which passes the 0.15
                    // threshold.
                    float ratio = Math.abs(scroll / halfHeight);
                    // True when the offset and drag direction share a sign or either is zero; for
                    // example, -280 * -1 = 280 is at least 0.
                    boolean sameDirection = scroll * swipeListener.dragDirection >= 0.0F;
                    // dragged far enough in the swipe direction: leave the video
                    if (ratio > 0.15 && sameDirection) {
                        fragment.scrollExitTransition();
                        return true;
                    }
                    // otherwise snap back, animated unless the offset is tiny
                    if (Math.abs(scrollY)
                            > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, fragment.getResources().getDisplayMetrics())) {
                        // The fractional part of the drag velocity is dropped by the int cast.
                        fragment.scrollDefaultTransition((int) swipeListener.dragVelocity);
                        return true;
                    }
                    fragment.scrollDefault();
                    return true;
                }
            }
        }
        // An IllegalArgumentException from the normal dispatch is printed and the event is
        // reported as handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return true;
    }

    public void setOnSingleTapUpListener(SingleTapUpListener listener) {
        singleTapUpListener = listener;
    }
}
