package tasks;

import android.util.Log;

import consumers.ResultConsumer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import reactive.Scheduler;

/**
 * A stream made from a TaskSource, run on the given schedulers (the app's or RxJava's); its
 * subscription is a TaskHandle that cancels it.
 */
public final class TaskChain<T> {
    public final Observable<T> rx;

    public TaskChain(Observable<T> rx) {
        this.rx = rx;
    }

    public static <T> TaskChain<T> create(final TaskSource<T> source) {
        // Each subscription calls source.subscribe anew. An exception it throws goes to onError.
        // RxJava's emitter drops values that come after disposal or end.
        return new TaskChain<>(Observable.create(e -> source.subscribe(new TaskEmitter<T>() {
            @Override
            public void onNext(T value) {
                e.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                e.onError(error);
            }

            @Override
            public void onComplete() {
                e.onComplete();
            }
        })));
    }

    public TaskChain<T> subscribeOn(Object scheduler) {
        // Returns a new chain and leaves this one unchanged.
        return new TaskChain<>(rx.subscribeOn(Scheduler.toRx(scheduler)));
    }

    public TaskChain<T> observeOn(Object scheduler) {
        return new TaskChain<>(rx.observeOn(Scheduler.toRx(scheduler)));
    }

    /** Runs the chain; each value goes to consumer, an error is logged. */
    public TaskHandle subscribe(final ResultConsumer<T> consumer) {
        // Errors are only logged, never given to the consumer. Without this handler, RxJava would
        // send them to its global error handler.
        final Disposable d = rx.subscribe(consumer::accept, error -> Log.w("TaskChain", "task failed", error));
        return new TaskHandle() {
            @Override
            public void dispose() {
                // Cancels the handle's own future and timer too, then stops the Rx subscription.
                super.dispose();
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                // Follows the Rx subscription, which also ends by itself on completion or error.
                return d.isDisposed();
            }
        };
    }
}
