/*
 * Draws a text view whose left drawable, drawable padding and text are centered as one block, by
 * shifting the canvas right before the superclass draws.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import derson.com.multipletheme.colorUi.widget.ColorTextView;

public class CenterDrawableTextView extends ColorTextView {
	public CenterDrawableTextView(Context context) {
		super(context);
	}

	public CenterDrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override public void onDraw(Canvas canvas) {
		// Center the left drawable together with the text horizontally.
		Drawable drawable = getCompoundDrawables()[0];
		// Index 0 of getCompoundDrawables is the left drawable; without one the view draws
		// unchanged.
		if (drawable != null) {
			// Calculate the text's width.
			float textWidth = getPaint().measureText(getText().toString());
			// E.g. width 300, drawable 24, text 100 and padding 8 give 132, so the canvas moves 84
			// px; content wider than the view gives a negative shift.
			float contentWidth = drawable.getIntrinsicWidth() + textWidth + getCompoundDrawablePadding();
			// Set translation before drawing the image
			canvas.translate((getWidth() - contentWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
