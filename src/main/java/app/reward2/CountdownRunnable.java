/*
 * Runs one of two jobs, fixed by the constructor used. Mode 0 is a countdown tick for a
 * CountdownPopup: it writes the remaining time into the popup's label and reposts itself through
 * the popup's Handler each second until zero or until the popup is dismissed. Mode 1 sets its time
 * on DispatchState's shared session record, schedules a follow-up DispatchTask when
 * DispatchState.counter is not positive, and reports the elapsed span with the stored string;
 * throwables there go to CrashGuard.
 */
package app.reward2;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.android.material.datepicker.AppEventSession;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.blur.BlurUtils;
import dispatch3.DispatchReporter;
import dispatch3.DispatchState;
import app.dispatch3.DispatchTask;
import guard.CrashGuard;
import kotlin.Unit;

public final class CountdownRunnable implements Runnable {
    /**
     * 0 selects the countdown tick and 1 the dispatch job; it decides how payload and time are
     * cast and read.
     */
    public final int mode;

    public final Object payload;
    public final long time;

    public CountdownRunnable(long time, String backOffReason) {
        mode = 1;
        this.time = time;
        this.payload = backOffReason;
    }

    /** The name handed to the mode-1 constructor (the activity the session ends on); null in mode 0. */
    public String getName() {
        return mode == 1 ? (String) payload : null;
    }

    public CountdownRunnable(CountdownPopup popup, long secondRemaining) {
        mode = 0;
        this.payload = popup;
        time = secondRemaining;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                CountdownPopup popup = (CountdownPopup) payload;
                boolean dismissed = popup.dismissed;
                if (!dismissed) {
                    // A tick built with 3 shows 2 and posts a tick built with 2; the tick built
                    // with 1 shows 0 and posts nothing.
                    long secondRemaining = time - 1;
                    if (!dismissed) {
                        popup.countdownText.setText(BlurUtils.formatDuration((int) secondRemaining));
                        // Each tick posts a new runnable with one second fewer left, until the
                        // countdown reaches zero.
                        if (secondRemaining > 0) {
                            popup.handler.postDelayed(new CountdownRunnable(popup, secondRemaining), 1000);
                        }
                    }
                }
                break;
            }
            case 1: {
                if (CrashGuard.isObjectCrashing(this)) return;
                try {
                    {
                        String str = DispatchState.tag;
                        // The record is created on first use and then shared by later runs; either
                        // way its ԫ field gets this run's time.
                        if (DispatchState.pendingRecord == null) {
                            DispatchState.pendingRecord = new AppEventSession(Long.valueOf(time), null);
                        }
                        AppEventSession record = DispatchState.pendingRecord;
                        if (record != null) {
                            record.ԫ = time;
                        }
                    }
                    // next dispatch
                    int counter = DispatchState.counter.get();
                    {
                        // The delay is the settings' Ԩ value in seconds, or 60 when no settings
                        // exist for the application id.
                        if (counter <= 0) {
                            DispatchTask r = new DispatchTask(this, 0);
                            synchronized (DispatchState.lock) {
                                ScheduledExecutorService executor = DispatchState.executor;
                                FetchedAppSettings settingsBean = FetchedAppSettingsManager.Ԩ(FacebookSdk.getApplicationId());
                                DispatchState.future = executor.schedule(r, settingsBean != null ? settingsBean.Ԩ : 60, TimeUnit.SECONDS);
                                Unit unit = Unit.INSTANCE;
                            }
                        }
                    }
                    // report
                    {
                        long date = DispatchState.startTime;
                        // Integer division, and 0 while startTime is unset: time 125999 with
                        // startTime 5000 gives 120.
                        long span = date > 0 ? (time - date) / 1000 : 0;
                        String backOffReason = (String) payload;
                        DispatchReporter.report(span, backOffReason);
                        AppEventSession record = DispatchState.pendingRecord;
                        if (record != null) {
                            record.ԫ();
                        }
                    }
                } catch (Throwable e) {
                    // Errors as well as exceptions stop here, so nothing escapes run in mode 1.
                    CrashGuard.handleThrowable(this, e);
                }
            }
        }
    }
}
