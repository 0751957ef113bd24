/*
 * A button for requesting a verification code that runs a resend countdown. start() flags any
 * earlier CountDownThread through isStop, launches a new one for mValidateLastTime ms and disables
 * the button. stop() flags the thread and re-enables the button. setValidateCodeTime turns the
 * remaining milliseconds into the label. Every constructor calls init, which sets the default
 * duration and creates a CountDownHandler holding only a weak reference to this button.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.thtopnews.app.R;

import java.lang.ref.WeakReference;

import app.reward2.CountDownHandler;
import app.reward2.CountDownThread;
import app.reward2.OnVerifyCodeTimeoutListener;

public class VerifyCodeButton extends AppCompatButton {
	/**
	 * 2 × 60 × 1000 = 120000 ms, a two-minute countdown.
	 */
	public static final long DEFAULT_VALIDATE_CODE_LAST_TIME = 2 * 60 * 1000;
	/**
	 * Only stored here; nothing in this class calls it.
	 */
	public OnVerifyCodeTimeoutListener mOnVerifyCodeTimeoutListener;

	public CountDownHandler mHandler;
	private long mValidateLastTime;
	private CountDownThread mLastTimeThread;

	public VerifyCodeButton(Context context) {
		super(context);
		init();

	}

	private void init() {
		mValidateLastTime = DEFAULT_VALIDATE_CODE_LAST_TIME;
		mHandler = new CountDownHandler();
		mHandler.view = new WeakReference<VerifyCodeButton>(this);

	}

	public void setOnVerifyCodeTimeoutListener(
			OnVerifyCodeTimeoutListener onVerifyCodeValidListener) {
		mOnVerifyCodeTimeoutListener = onVerifyCodeValidListener;
	}

	/**
	 * Example: 90500 ms shows the resend text with 90 seconds; zero or less restores the plain
	 * get-code text.
	 */
	public void setValidateCodeTime(long time) {
		if (time <= 0) {
			setText(getResources().getString(R.string.get_verify_code));
		} else {
			// Integer division drops the leftover milliseconds.
			long seconds = time / 1000;
			setText(getResources().getString(R.string.get_verify_code_re_send,
					seconds));
		}
	}

	public void setValidateCodeValid(boolean valid) {
		setEnabled(valid);
	}

	/**
	 * start() reads this when it creates the next countdown thread.
	 */
	public void setValidateLastTime(long mValidateLastTime) {
		this.mValidateLastTime = mValidateLastTime;
	}

	public void start() {
		if (mLastTimeThread != null) {
			// Flags the previous countdown thread before it is replaced.
			mLastTimeThread.isStop = true;
		}
		// The thread receives this button and the current duration.
		mLastTimeThread = new CountDownThread(this, mValidateLastTime);
		mLastTimeThread.start();
		setValidateCodeValid(false);
	}

	public void stop() {
		if (mLastTimeThread != null) {
			mLastTimeThread.isStop = true;
		}
		setValidateCodeValid(true);
	}

	public VerifyCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerifyCodeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

}
