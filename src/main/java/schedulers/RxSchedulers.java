package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The shared scheduler for blocking I/O (network, disk).
 */
public final class RxSchedulers {
    private RxSchedulers() {
    }

    /**
     * The same Schedulers.io() pool as WorkSchedulers.BACKGROUND.
     */
    public static final Scheduler IO = Schedulers.io();
}
