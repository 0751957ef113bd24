/*
 * Drives a repeating countdown on the handler's looper: each message reports the time left until
 * endTime to a weakly held listener and reschedules itself every interval while running. endTime
 * must be set before start; left at 0, the listener gets one negative value and the loop ends.
 */
package com.calvedor.app;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 倒计时
 */
public final class CountdownHandler extends Handler {
	/** 0 消息 */
	private static final int COUNTDOWN_MSG_ZERO = 0;
	public final WeakReference<RemainingTimeListener> listenerRef;
	// 倒计时时间间隔
	public long interval = 1000;
	// 结束时间
	public long endTime;
	// 运行标记
	public boolean running = false;

	public CountdownHandler(RemainingTimeListener listener) {
		this.listenerRef = new WeakReference<RemainingTimeListener>(listener);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == COUNTDOWN_MSG_ZERO) {
			// Can be zero or negative on the last call: with endTime 500 ms ahead and interval
			// 1000, the listener sees about 500, then about -500, and the loop stops.
			long remainingTime = endTime - System.currentTimeMillis();
			RemainingTimeListener l = listenerRef.get();
			// If the listener has been garbage-collected, no further message is scheduled and the
			// countdown ends.
			if (l != null) {
				l.onRemaingTime(remainingTime);
				if (running && remainingTime > 0)
					this.sendEmptyMessageDelayed(COUNTDOWN_MSG_ZERO, interval);
			}
		}
	}

	/**
	 * 开始倒计时
	 */
	public final void start() {
		running = true;
		// Removing queued messages first keeps repeated start calls from running two loops at
		// once.
		this.removeMessages(COUNTDOWN_MSG_ZERO);
		this.sendEmptyMessage(COUNTDOWN_MSG_ZERO);
	}

	/**
	 * 停止倒计时
	 */
	public final void stop() {
		running = false;
		this.removeMessages(COUNTDOWN_MSG_ZERO);
	}
}
