package common;

import io.reactivex.schedulers.Schedulers;

import reactive.RxScheduler;

/**
 * One of the shared schedulers (see singletons.ExecutorHolder): One shared background thread, in order.
 */
public final class ArticleLoadListener extends RxScheduler {
    public ArticleLoadListener() {
        // Tasks run one at a time, so a long task delays all the others.
        super(Schedulers.single());
    }
}
