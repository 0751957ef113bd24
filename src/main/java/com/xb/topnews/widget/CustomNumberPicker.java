/*
 * A NumberPicker that restyles each EditText child as it is added through the three overridden
 * addView overloads: a fixed text color, size 20, and, unless FeatureFlags.enabled is set, the
 * typeface held by the CallbackDispatcher instance.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.thtopnews.app.R;

import config.FeatureFlags;

import app.dispatch5.CallbackDispatcher;

public class CustomNumberPicker extends NumberPicker {
	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void styleChildView(View child) {
		if (child instanceof EditText) {
			EditText editText = (EditText) child;
			// To set the text color of the number picker
			editText.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolor_bottombar_dark));
			// The single-argument setTextSize uses scaled pixels, so this is 20sp.
			editText.setTextSize(20);
			if (!FeatureFlags.enabled) {
				// The dispatcher's target is cast to Typeface; any other non-null object there
				// throws ClassCastException.
				editText.setTypeface(
						(Typeface) CallbackDispatcher.getInstance(getContext()).target);
			}
		}
	}

	@Override
	public final void addView(View child) {
		super.addView(child);
		styleChildView(child);
	}

	@Override
	public final void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		styleChildView(child);
	}

	@Override
	public final void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		styleChildView(child);
	}
}
