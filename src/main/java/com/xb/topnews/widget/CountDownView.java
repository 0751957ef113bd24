/*
 * Shows a countdown in separate hour, minute and second text views inflated from countdown_layout.
 * updateCountDown shows the current value, decrements it and posts tickRunnable one second later,
 * but only while attached and not below zero. Detaching cancels the pending post and attaching
 * resumes from the stored seconds; start and a resuming attach remove any pending post first so an
 * earlier post does not stay queued.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.DeferredActions;
import com.thtopnews.app.R;

import app.blur.BlurUtils;

public class CountDownView extends LinearLayout {
	public final Handler handler;
	public final DeferredActions tickRunnable;
	public final TextView secView;
	public final TextView minuteView;
	public final TextView hourView;

	public boolean counting;
	public long remainingSeconds;
	public boolean attached;

	public CountDownView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		View.inflate(context, R.layout.countdown_layout, this);

		hourView = findViewById(R.id.hour_tv);
		minuteView = findViewById(R.id.minute_tv);
		secView = findViewById(R.id.sec_tv);
		// The no-argument Handler binds to the constructing thread's looper, so the view must be
		// built on a thread that has one, such as the main thread.
		handler = new Handler();
		tickRunnable = new DeferredActions(this, 14);
	}

	public final void updateCountDown(long seconds) {
		// Stored even when detached or negative, so a later attach can pick it up.
		remainingSeconds = seconds;
		if (attached && remainingSeconds >= 0) {
			counting = true;

			String duration = BlurUtils.formatDuration((int) remainingSeconds);
			String[] times = duration.split(":");
			// Text that does not split into exactly three parts leaves the old digits shown.
			if (times.length == 3) {
				hourView.setText(times[0]);
				minuteView.setText(times[1]);
				secView.setText(times[2]);
			}

			// E.g. a call with 0 shows zero, leaves -1 and still posts a tick, after which
			// isRunning is false.
			remainingSeconds--;
			handler.postDelayed(tickRunnable, 1000);
		}
	}

	/**
	 * Starts counting down from the given seconds, replacing any countdown in progress; while
	 * detached it starts on attach.
	 */
	public final void start(long seconds) {
		handler.removeCallbacks(tickRunnable);
		updateCountDown(seconds);
	}

	/**
	 * True while a started countdown has seconds left.
	 */
	public final boolean isRunning() {
		return counting && remainingSeconds >= 0;
	}

	@Override public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;

		// A count already at zero when the view is detached is not redrawn on attach.
		if (remainingSeconds > 0) {
			handler.removeCallbacks(tickRunnable);
			updateCountDown(remainingSeconds);
		}
	}

	@Override public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(tickRunnable);
		attached = false;
	}
}
