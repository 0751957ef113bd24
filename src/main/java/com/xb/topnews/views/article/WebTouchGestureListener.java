/*
 * Gesture listener for the detail list that keeps a copy of each down event. On a single tap, it
 * replays that down event and a copy of the up event on the activity's web container, so the tap
 * also reaches the web content.
 */
package com.xb.topnews.views.article;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class WebTouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final NewsDetailListView listView;

    public MotionEvent lastDownEvent;

    public WebTouchGestureListener(NewsDetailListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // obtain makes a copy because the framework may reuse the passed event after this call
        // returns.
        lastDownEvent = MotionEvent.obtain(e);
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        NewsDetailListView view = listView;
        // Nothing is replayed unless a sync listener is set and a down was recorded; the listener
        // is cast to NewsDetailDataCallback to reach its activity.
        if (view.syncTouchEventListener != null
                && lastDownEvent != null) {
            MotionEvent otherEvent = MotionEvent.obtain(e);
            // replay the tap (down, then up) on the web container of the detail page
            NewsDetailActivity downTarget = ((NewsDetailDataCallback) view.syncTouchEventListener).activity;
            if (downTarget.mWebContainerLayout != null) {
                // The down event is dispatched before the up event, so the container sees a
                // complete tap.
                downTarget.mWebContainerLayout.dispatchTouchEvent(lastDownEvent);
            }
            NewsDetailActivity upTarget = ((NewsDetailDataCallback) view.syncTouchEventListener).activity;
            if (upTarget.mWebContainerLayout != null) {
                upTarget.mWebContainerLayout.dispatchTouchEvent(otherEvent);
            }
            // Both copies go back to the MotionEvent pool once they have been dispatched.
            lastDownEvent.recycle();
            otherEvent.recycle();
        }
        return super.onSingleTapUp(e);
    }
}
