package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The shared scheduler for timers and CPU work.
 */
public final class SchedulerHolder {
    private SchedulerHolder() {
    }

    /**
     * Bounded by the CPU count, so blocking I/O here holds up other CPU work.
     */
    public static final Scheduler scheduler = Schedulers.computation();
}
