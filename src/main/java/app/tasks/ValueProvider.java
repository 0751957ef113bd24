package app.tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The schedulers' executors registered for purging: while enabled (system property
 * rx2.purge-enabled, default true), a daemon thread purges the cancelled tasks from each
 * registered executor every rx2.purge-period-seconds (default 1) and drops those shut down.
 */
public final class ValueProvider {
    /**
     * Read once at class load; any value other than "true" (any case) turns purging off.
     */
    public static final boolean enabled = Boolean.parseBoolean(System.getProperty("rx2.purge-enabled", "true"));

    /**
     * Used as a set; the values are never read here.
     */
    public static final Map<ScheduledThreadPoolExecutor, Object> executors = new ConcurrentHashMap<>();

    /**
     * Missing or non-numeric properties give 1. It is both the initial delay and the rate, and a
     * value ≤ 0 makes scheduleAtFixedRate throw during class initialisation.
     */
    private static final long PERIOD_SECONDS = Integer.getInteger("rx2.purge-period-seconds", 1);

    static {
        if (enabled) {
            ScheduledExecutorService purger = Executors.newScheduledThreadPool(1, new AdVideoHolderRef("RxSchedulerPurge", Thread.NORM_PRIORITY, false));
            purger.scheduleAtFixedRate(ValueProvider::purge, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
        }
    }

    private ValueProvider() {
    }

    private static void purge() {
        // The ConcurrentHashMap key set tolerates removal while iterating. purge() drops cancelled
        // tasks from each queue so they are not held until their due time.
        for (ScheduledThreadPoolExecutor e : executors.keySet()) {
            if (e.isShutdown()) {
                executors.remove(e);
            } else {
                e.purge();
            }
        }
    }
}
