package inactivity;

import android.os.Handler;
import android.os.Looper;

import app.dispatch3.DispatchTask;

/**
 * Watches for 2000 ms without activity. A check ({@code DispatchTask} kind 4) runs on the main
 * thread; when the time since {@link #lastActiveTime} is over 2000 ms it stops the running
 * {@link #handler} (or releases it if not running), otherwise it schedules the next check.
 */
public final class InactivityMonitor {
    private static final long CHECK_DELAY_MS = 2000L;

    /** The time source; {@link #SYSTEM} reads the uptime clock. */
    public interface Clock {
        long now();
    }

    /**
     * Uptime stops during deep sleep, so time asleep does not count as inactivity.
     */
    public static final Clock SYSTEM = android.os.SystemClock::uptimeMillis;

    /** Told to stop the work that idles out. */
    public interface Scheduler {
        void onStop();
    }

    /** The work the monitor watches: whether it runs, and who stops it. */
    public static class IdleHandler {
        public boolean running;
        public Scheduler scheduler;

        /** Frees the handler when it is not running: it no longer has a scheduler to tell. */
        public void release() {
            running = false;
            scheduler = null;
        }
    }

    public final Clock clock;
    public final IdleHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long lastActiveTime;
    public boolean checkScheduled;

    public InactivityMonitor(Clock clock, IdleHandler handler) {
        this.clock = clock;
        this.handler = handler;
        // Construction counts as the last activity, so idle time is measured from here until the
        // first activity is recorded.
        this.lastActiveTime = clock.now();
    }

    /** Posts the next idle check; at most one is pending at a time. */
    public synchronized void scheduleCheck() {
        // While a check is pending, further calls do nothing. The check itself must clear
        // checkScheduled, or no later check can be posted.
        if (checkScheduled) {
            return;
        }
        checkScheduled = true;
        // Posted to the main looper, so the check runs on the main thread whichever thread calls
        // this.
        mainHandler.postDelayed(new DispatchTask(this, 4), CHECK_DELAY_MS);
    }
}
