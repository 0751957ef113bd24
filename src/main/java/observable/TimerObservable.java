package observable;

import java.util.concurrent.TimeUnit;

import reactive.AvatarUploadChain;
import reactive.Scheduler;

/**
 * A stream that emits 0 once, the given milliseconds after it is subscribed, on the scheduler.
 */
public class TimerObservable extends AvatarUploadChain {
    public final long delayMillis;
    public final Object scheduler;

    public TimerObservable(long delayMillis, Object scheduler) {
        this.delayMillis = delayMillis;
        this.scheduler = scheduler;
    }

    @Override
    public io.reactivex.Observable<Object> rx() {
        // Emits a single 0L and then completes; a zero or negative delay fires at once. The cast
        // widens the item to Object for the shared stream type.
        return io.reactivex.Observable.timer(delayMillis, TimeUnit.MILLISECONDS, Scheduler.toRx(scheduler))
                .cast(Object.class);
    }
}
