/*
 * Decides, move by move, whether this pager or an ancestor should own a drag. After normal
 * dispatch it tracks the first pointer and counts consecutive moves it cannot scroll horizontally.
 * While that count stays at 2 or less, it asks parents not to intercept and also passes the event
 * to its own onTouchEvent. Past 2, the parent is allowed to take over.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipebackViewPager extends ViewPager {

	private int mActivePointerId = -1;

	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Consecutive unusable moves; reset to 0 on each DOWN and on each move the pager can scroll.
	 */
	private int unableScrollCount=0;


	public SwipebackViewPager(Context context) {
		super(context);
	}

	public SwipebackViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
	    // An IllegalArgumentException from normal dispatch is only logged, and the result stays
	    // false.
	    try {
            result=super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();

			// Only the first pointer of the gesture is tracked.
			mActivePointerId = ev.getPointerId(0);
			unableScrollCount=0;
			break;

		case MotionEvent.ACTION_MOVE:
			final int activePointerIndex =ev.findPointerIndex(mActivePointerId);
			// If the tracked pointer is no longer in the event, the move is ignored.
			if (activePointerIndex != -1) {
				final float x = ev.getX(activePointerIndex);
				float dx = x - mLastMotionX;
				final float y = ev.getY(activePointerIndex);
				final float dy = y - mLastMotionY;
				mLastMotionX = x;
				mLastMotionY = y;

				if (Math.abs(dx) > Math.abs(dy)) {
					// canScroll with checkV true asks whether this pager or a child under (x, y)
					// can scroll by dx.
					if (canScroll(this, true, (int) dx, (int) x, (int) y)) {
						unableScrollCount=0;
					} else {
						unableScrollCount++;
					}
				} else {
					// Mostly vertical moves count as unusable, so a vertical drag releases the
					// parent after three moves.
					unableScrollCount++;
				}

				// after several moves that this pager can't scroll, let the parent take the gesture
				if (unableScrollCount > 2) {
					requestDisallowInterceptTouchEvent(false);
				} else {
					requestDisallowInterceptTouchEvent(true);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The count is not reset here; that happens on the next DOWN.
			requestDisallowInterceptTouchEvent(false);
			break;
		}
		// Example: three horizontal moves the pager cannot scroll bring the count to 3, and its
		// own onTouchEvent stops receiving events.
		if (unableScrollCount <= 2) {
			super.onTouchEvent(ev);
		}
        return result;
	}
}
