package rx;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * An observable over a background task (kind 0): on subscription it runs the task and emits its
 * result once, then completes; a failure of the task is passed on as an error.
 */
public final class TaskObservable extends Observable<Object> {
    public final Callable<?> task;
    public final int kind;

    public TaskObservable(Callable<?> task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        // Each subscription runs the task again; nothing is cached. kind is not read here.
        Observable.fromCallable(task).subscribe(observer);
    }
}
