package app.reward2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xb.topnews.widget.VerifyCodeButton;

import java.lang.ref.WeakReference;

/**
 * Updates a {@link VerifyCodeButton} on the main thread for its countdown thread:
 * {@link #MSG_TICK} shows the time left (arg: seconds), {@link #MSG_FINISH} re-enables the button
 * and tells its timeout listener.
 */
public final class CountDownHandler extends Handler {
    public static final int MSG_TICK = 1;
    public static final int MSG_FINISH = 2;

    /**
     * Weak, so pending messages do not keep a gone button alive; such messages are then dropped.
     */
    public WeakReference<VerifyCodeButton> view;

    public CountDownHandler() {
        // The main looper runs every update on the UI thread, whichever thread posts it.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        VerifyCodeButton button = view != null ? view.get() : null;
        if (button == null) {
            return;
        }
        if (msg.what == MSG_TICK) {
            // arg1 is in seconds and the button takes milliseconds, e.g. 3 becomes 3000.
            button.setValidateCodeTime(msg.arg1 * 1000L);
        } else if (msg.what == MSG_FINISH) {
            button.setValidateCodeTime(0);
            button.setValidateCodeValid(true);
            if (button.mOnVerifyCodeTimeoutListener != null) {
                button.mOnVerifyCodeTimeoutListener.onVerifyCodeTimeout();
            }
        }
    }
}
