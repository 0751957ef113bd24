package common;

import io.reactivex.schedulers.Schedulers;

import reactive.RxScheduler;

/**
 * One of the shared schedulers (see singletons.ExecutorHolder): A new thread for each task.
 */
public final class BaseHolder extends RxScheduler {
    public BaseHolder() {
        // No thread reuse, so each task pays for starting a thread.
        super(Schedulers.newThread());
    }
}
