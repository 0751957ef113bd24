package scheduler;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The shared scheduler for background work that may block (I/O).
 */
public final class WorkSchedulers {
    private WorkSchedulers() {
    }

    /**
     * Schedulers.io() adds threads on demand, so blocking here does not starve CPU work.
     */
    public static final Scheduler BACKGROUND = Schedulers.io();
}
