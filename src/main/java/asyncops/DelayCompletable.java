package asyncops;

import java.util.concurrent.TimeUnit;

import reactive.AvatarUploadChain;
import reactive.Scheduler;

/**
 * A stream that emits nothing and completes once the delay (in milliseconds) has passed on the
 * scheduler.
 */
public final class DelayCompletable extends AvatarUploadChain {
    public final long delayMillis;
    public final Object scheduler;

    public DelayCompletable(long delayMillis, Object scheduler) {
        this.delayMillis = delayMillis;
        this.scheduler = scheduler;
    }

    @Override
    public io.reactivex.Observable<Object> rx() {
        // The timer emits one item after the delay. ignoreElements drops it so only completion is
        // seen, and toObservable restores the Object type.
        return io.reactivex.Observable.timer(delayMillis, TimeUnit.MILLISECONDS, Scheduler.toRx(scheduler))
                .ignoreElements()
                .<Object>toObservable();
    }
}
