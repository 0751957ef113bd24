package com.xb.topnews.views.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * The expandable comment list of the detail screens. When a touch target is set (the detail
 * screen's data callback), a single tap on the list is replayed on the screen's web container
 * through a {@link WebTouchGestureListener}.
 */
public class NewsDetailListView extends ExpandableListView {
    /**
     * Set through setSyncTouchEventListener; while null, touches skip the gesture detector
     * entirely.
     */
    public ListTouchTarget syncTouchEventListener;
    private final GestureDetector gestureDetector;

    public NewsDetailListView(Context context) {
        this(context, null);
    }

    public NewsDetailListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    /**
     * All three constructors end here, so the gesture detector always exists before any touch
     * arrives.
     */
    public NewsDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new WebTouchGestureListener(this));
    }

    public void setSyncTouchEventListener(ListTouchTarget listener) {
        syncTouchEventListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector only sees events while a target is set. Its result is ignored, so the list
        // never consumes a touch on its behalf.
        if (syncTouchEventListener != null) {
            gestureDetector.onTouchEvent(ev);
        }
        // Always runs, so scrolling, group expansion and item clicks keep working whether or not a
        // tap is replayed.
        return super.onTouchEvent(ev);
    }
}
