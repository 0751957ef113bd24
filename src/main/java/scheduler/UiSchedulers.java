package scheduler;

import mainthread.MainScheduler;

/**
 * The main-thread scheduler.
 */
public final class UiSchedulers {
    private UiSchedulers() {
    }

    public static MainScheduler main() {
        return MainScheduler.INSTANCE;
    }

    public static MainScheduler mainThread() {
        return MainScheduler.INSTANCE;
    }
}
