package com.calvedor.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Consumes no double tap events; they always fall through to other handlers.
 */
public final class TouchScrollDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public final TouchScrollView view;

    public TouchScrollDoubleTapListener(TouchScrollView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        ScrollTarget target = view.singleTapUpListener;
        if (target != null) {
            // Only a null check of the target; no tap action is taken.
            target.getClass();
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
