package common;

import io.reactivex.schedulers.Schedulers;

import reactive.RxScheduler;

/**
 * One of the shared schedulers (see singletons.ExecutorHolder): For blocking I/O such as network and disk (threads made as needed and reused).
 */
public final class AdImpListener extends RxScheduler {
    public AdImpListener() {
        // An unbounded pool: many blocking tasks at once mean many threads.
        super(Schedulers.io());
    }
}
