package scheduler;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import mainthread.MainScheduler;

/**
 * The main-thread scheduler.
 */
public final class UiSchedulers {
    private UiSchedulers() {
    }

    /** The main thread as an RxJava scheduler: work is posted to the main looper. */
    private static final Scheduler MAIN = Schedulers.from(command -> MainScheduler.INSTANCE.handler.post(command));

    /**
     * Every call returns the same scheduler, built once when the class loads.
     */
    public static Scheduler main() {
        return MAIN;
    }

    /**
     * The main-thread holder itself, not an RxJava scheduler.
     */
    public static MainScheduler mainThread() {
        return MainScheduler.INSTANCE;
    }
}
