package com.calvedor.views;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

public final class TouchScrollGestureListener implements GestureDetector.OnGestureListener {
    public final TouchScrollView view;

    public TouchScrollGestureListener(TouchScrollView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent current, float dx, float dy) {
        ScrollTarget listener = view.singleTapUpListener;
        if (listener == null) {
            return false;
        } else {
            // Assumes the scroll target is a DragState owned by a VideoViewFragment.
            DragState state = (DragState) listener;
            String s = VideoViewFragment.TAG;
            current.getPointerCount();
            boolean trigger = false;
            VideoViewFragment f = (VideoViewFragment) state.owner;
            // a mostly vertical single-finger scroll starts the drag
            if (dx == 0 || Math.abs(dy / dx) > 1.5) {
                trigger = true;
            }
            if (trigger && 1 == current.getPointerCount()) {
                if (!state.dragging) {
                    state.startY = f.mTouchScrollView.getScrollX();
                }
                f.vToolBarBack.setVisibility(View.INVISIBLE);
                state.dragging = true;
            }
            if (state.dragging) {
                f.playerController.setTopBottomVisible(false);
                state.dragDirection = dy;

                f.mTouchScrollView.scrollBy((int) dx, (int) dy);
                int screenHeight = f.getDisplayHeight();
                // Scroll distance relative to a quarter of root height plus screen height; m fades
                // from 1 to 0 as it grows.
                float n = Math.abs((float) f.mTouchScrollView.getScrollY() / ((f.vRoot.getHeight() + screenHeight) / 4));
                float m = 1 - Math.min(1, n);
                // Background alpha follows m, e.g. m 0.5 gives alpha 127.
                @ColorInt int color = Color.argb((int) (m * 255), 0, 0, 0);
                f.mTouchScrollView.setBackgroundColor(color);
                // Video scale never drops below 0.35 however far it is dragged.
                f.setVideoScale(Math.max(m, 0.35F));
                return true; // consume
            }
            return false;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }
}
