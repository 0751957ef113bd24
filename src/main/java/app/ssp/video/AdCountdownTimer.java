/*
 * Holds the ad's countdown state and starts a timer for the seconds still left, replacing any
 * timer already running.
 */
package app.ssp.video;

import com.xb.topnews.ad.splash.DispatchCountDownTimer;

import app.ui.MultiTargetHandler;

public final class AdCountdownTimer {
    public DispatchCountDownTimer timer;
    public int durationSeconds;
    public int elapsedSeconds;
    public MultiTargetHandler tickListener;

    public final void restartCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cancelling first keeps only one timer alive; for example, durationSeconds 15 and
        // elapsedSeconds 5 give a 10000 ms timer.
        timer = new DispatchCountDownTimer(this, (durationSeconds - elapsedSeconds) * 1000);
        timer.start();
    }
}
