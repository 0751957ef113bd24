/*
 * Static holder of app-event session state shared by the lifecycle callbacks; no instance can be
 * made.
 */
package app.dispatch3;

import com.google.android.material.datepicker.AppEventSession;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app-events session state that the activity lifecycle keeps: the running session, how many
 * activities are in the foreground, the app id the session is logged under, and the session-end
 * task scheduled after the last activity pauses (read and cleared under {@link #lock}).
 */
public final class ActivityRouter {
    public static volatile AppEventSession currentSession;
    /**
     * Atomic so concurrent resume and pause callbacks can count without a lock.
     */
    public static final AtomicInteger foregroundCount = new AtomicInteger(0);
    public static volatile String appId;
    public static final Object lock = new Object();
    /**
     * Not volatile, so reads and writes go through lock to stay visible across threads.
     */
    public static ScheduledFuture<?> pendingTask;

    private ActivityRouter() {
    }
}
