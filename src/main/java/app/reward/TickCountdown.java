/*
 * Base countdown whose subclasses get onTick and onFinish; start2 starts a ModeCountDownTimer for
 * the time still left.
 */
package app.reward;

import com.calvedor.app.ModeCountDownTimer;

public abstract class TickCountdown {
    public long millisInFuture;
    public long elapsed = 0;
    public final Object lock = new Object();

    public ModeCountDownTimer timer;

    public long stopTime;

    public TickCountdown(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished, long intervalMillis);

    public final boolean start2() {
        synchronized (lock) {
            if (timer == null) {
                // Runs only for the time left, e.g. 30000 total and 12000 elapsed gives 18000; a
                // call while a timer is set returns false.
                long time = millisInFuture - elapsed;
                timer = new ModeCountDownTimer(this, time, time, 2);
                timer.start();
                return true;
            }
            return false;
        }
    }
}
