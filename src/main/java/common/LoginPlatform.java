package common;

import io.reactivex.schedulers.Schedulers;

import reactive.RxScheduler;

/**
 * One of the shared schedulers (see singletons.ExecutorHolder): For timers and CPU work (as many threads as processors).
 */
public final class LoginPlatform extends RxScheduler {
    public LoginPlatform() {
        // Not for blocking work, since the threads are only as many as the processors.
        super(Schedulers.computation());
    }
}
