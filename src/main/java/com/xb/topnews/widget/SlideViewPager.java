/*
 * A ViewPager whose interception of swipe gestures can be switched off with setSlide, leaving
 * touches to its children.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SlideViewPager extends ViewPager {
	private boolean isSlide = true;
	public SlideViewPager(Context context) {
		super(context);
	}

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if(isSlide){
			return super.onInterceptTouchEvent(arg0);
		}else{
			// isSlide is false here, so the pager never intercepts and children keep the gesture.
			return isSlide;
		}
	}
	
	public void setSlide(boolean slide){
		this.isSlide =slide;
	}


}
