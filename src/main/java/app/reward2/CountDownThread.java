package app.reward2;

import android.os.Message;

import com.xb.topnews.widget.VerifyCodeButton;

/**
 * Counts a verify-code button down once a second on its own thread, posting each step to the
 * button's {@link CountDownHandler}; setting {@link #isStop} ends it without the finish step.
 */
public final class CountDownThread extends Thread {
    public final VerifyCodeButton button;
    public final long duration;
    public volatile boolean isStop;

    public CountDownThread(VerifyCodeButton button, long duration) {
        this.button = button;
        this.duration = duration;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + duration;
        while (!isStop) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            // Rounded up: 1500 ms left shows 2 s, so 0 never shows before the finish step.
            Message.obtain(button.mHandler, CountDownHandler.MSG_TICK, (int) ((left + 999) / 1000), 0).sendToTarget();
            try {
                // Sleeps no longer than the time left, so the finish step is not late.
                Thread.sleep(Math.min(1000L, left));
            } catch (InterruptedException e) {
                // An interrupt ends the thread without the finish step.
                return;
            }
        }
        if (!isStop) {
            Message.obtain(button.mHandler, CountDownHandler.MSG_FINISH).sendToTarget();
        }
    }
}
