/*
 * Sets up the DragSortGridView drag fields in its constructor: scroll step 30, an empty
 * pinedPositions list, a DeferredActions runnable, the window manager and vibrator services, and
 * offsetY equal to the status-bar height. It registers itself as its own item long-click listener.
 */
package com.xb.topnews.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.DeferredActions;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.reward2.DragSortGridView;

/**
 * 用于解决在ScrollView中的DragableGridView高度自适应显示的问题
 */
public class DragableGridViewInScrollView extends DragSortGridView {

	public DragableGridViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		scrollStep = 30;
		pinedPositions = new ArrayList<>();
		scrollRunnable = new DeferredActions(this, 15);
		windowManager = (WindowManager)context.getSystemService("window");
		vibrator = (Vibrator)context.getSystemService("vibrator");

		// The cast requires an Activity context; the visible frame's top is used as the status-bar
		// height.
		Rect frame = new Rect();
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusHeight = frame.top;

		// When the frame reports 0, the height is read by reflection from the internal
		// status_bar_height dimension; if that fails, the stack trace is printed and the offset
		// stays 0.
		if (statusHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.offsetY = statusHeight;
		this.setOnItemLongClickListener(this);
	}

	@Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 用AT_MOST模式和最大高度重新测量，使其完整显示所有条目
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		// MeasureSpec keeps the mode in the top two bits, so the size must stay below 2^30;
		// Integer.MAX_VALUE >> 2 is 536,870,911, which fits, and the parent's height limit is
		// ignored.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
