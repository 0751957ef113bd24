package threads;

import java.util.WeakHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The scheduled executors the app made, as keys; TaskRunnable (kind 4) purges their cancelled
 * tasks and drops those shut down.
 */
public final class ExecutorRegistry {
    /**
     * Weak keys: an executor drops out once nothing else references it.
     */
    public static final WeakHashMap<ScheduledThreadPoolExecutor, Boolean> executors = new WeakHashMap<>();

    private ExecutorRegistry() {
    }
}
