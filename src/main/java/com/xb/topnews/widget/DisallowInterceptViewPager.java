/*
 * A ViewPager meant to sit inside another scrolling parent: on mostly horizontal moves it asks the
 * parent not to intercept, except when swiping right on the first page or left on the last, where
 * it lets the parent intercept. Without an adapter, with one page or fewer, or without a parent it
 * dispatches normally.
 */
package com.xb.topnews.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class DisallowInterceptViewPager extends ViewPager {
	public static final String TAG = "DisallowInterceptViewPager";
	/**
	 * 最后接触点的X坐标
	 */
	private float mLastMotionX;
	/**
	 * 最后接触点的Y坐标
	 */
	private float mLastMotionY;

	public DisallowInterceptViewPager(Context context) {
		super(context);
	}

	public DisallowInterceptViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("LongLogTag") @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int count = 0;
		PagerAdapter pagerAdapter = getAdapter();
		if (null != pagerAdapter) {
			count = pagerAdapter.getCount();
		} else {
			return super.dispatchTouchEvent(event);
		}
		ViewParent parent = getParent();
		//如果只有一项的话，让父控件的ViewPager去处理事件
		if (count <= 1 || null == parent) {
			return super.dispatchTouchEvent(event);
		}
		switch (event.getAction()) {
			/**
			 * 拿到最新的坐标
			 */
			case MotionEvent.ACTION_DOWN:
				// Set only on ACTION_DOWN, so dx and dy are measured from where the touch began,
				// not from the previous move.
				mLastMotionX = event.getX();
				mLastMotionY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				//拿到移动的距离
				float dx = x - mLastMotionX;
				float dy = y - mLastMotionY;
				//左右移动比上下移动多或者相等,就是左右移动
				if (Math.abs(dx) >= Math.abs(dy)) {
					if (dx > 0) {
						//向右移动
						if (getCurrentItem() == 0) {
							parent.requestDisallowInterceptTouchEvent(false);
							return super.dispatchTouchEvent(event);
						}
					} else if (dx < 0) {
						//向左移动
						if (getCurrentItem() >= count - 1) {
							parent.requestDisallowInterceptTouchEvent(false);
							return super.dispatchTouchEvent(event);
						}
					}

					parent.requestDisallowInterceptTouchEvent(true);
				}
				break;
		}
		return super.dispatchTouchEvent(event);
	}
}
