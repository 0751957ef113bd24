package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double-tap listener of an image pager ({@link #kind} 1): the pager takes no tap for itself, so
 * single and double taps reach the zoomable image on the current page.
 */
public final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public final Object owner;
    public final int kind;

    public DoubleTapListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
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
