/*
 * Static state only, with no instances. The executor has a single thread, so scheduled tasks run
 * one at a time in the order they come due.
 */
package dispatch3;

import com.google.android.material.datepicker.AppEventSession;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app-event session tracking shared by the activity callbacks: the session being recorded,
 * the count of activities in the foreground, the pending end-of-session task (scheduled on
 * {@link #executor} under {@link #lock}) and when the current activity appeared.
 */
public final class DispatchState {
    public static final String tag = "ActivityLifecycleTracker";

    /**
     * A plain monitor object, used only to synchronize on.
     */
    public static final Object lock = new Object();

    /**
     * A single-thread scheduled executor that stays alive for the whole process.
     */
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /** Activities now in the foreground. */
    public static final AtomicInteger counter = new AtomicInteger(0);

    /** The session being recorded, or null before the first one starts. */
    public static volatile AppEventSession pendingRecord;

    /** The task that ends the session once the app stayed in the background long enough. */
    public static volatile ScheduledFuture<?> future;

    /** When the current activity appeared (ms), 0 when not known. */
    public static volatile long startTime;

    /**
     * The private constructor keeps this a holder of static fields.
     */
    private DispatchState() {
    }
}
