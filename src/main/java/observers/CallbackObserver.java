/*
 * Its own AtomicReference value is either the upstream handle or the DisposableHelper.DISPOSED
 * marker, and each event method checks for the marker first. A terminal event stores the marker
 * before running its callback, so every later event is dropped.
 */
package observers;

import java.util.concurrent.atomic.AtomicReference;

import functional.Action;
import functional.ValueConsumer;
import reactive.DisposableHandle;
import rx.disposables.DisposableHelper;
import rx.observer.CompletableObserver;

/**
 * Subscriber built from a value callback, an error callback and a completion action; it is also
 * the subscription's handle. A callback that throws ends the subscription; its error goes to the
 * error callback (or, from the error or completion callbacks, to the global handler).
 */
public final class CallbackObserver extends AtomicReference<Object> implements CompletableObserver, DisposableHandle {
    public final ValueConsumer onNext;
    public final ValueConsumer onError;
    public final Action onComplete;

    public CallbackObserver(ValueConsumer onNext, ValueConsumer onError, Action onComplete) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void onSubscribe(DisposableHandle d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onNext(Object value) {
        if (isDisposed()) {
            return;
        }
        try {
            onNext.accept(value);
        } catch (Throwable t) {
            // The upstream handle is disposed directly, which leaves this reference unchanged. The
            // onError call below therefore still finds the observer live and delivers t.
            Object current = get();
            if (current instanceof DisposableHandle) {
                ((DisposableHandle) current).dispose();
            }
            onError(t);
        }
    }

    @Override
    public void onError(Throwable error) {
        // After termination or disposal no callback is left, so the error goes to ReactiveHooks.ֈ
        // rather than being dropped silently.
        if (isDisposed()) {
            com.facebook.imagepipeline.nativecode.ReactiveHooks.ֈ(error);
            return;
        }
        // Marked before the callback runs, so a re-entrant onNext, onError or onComplete from
        // inside the callback is ignored.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(error);
        } catch (Throwable t) {
            // Both the original error and the callback's own failure are kept in one
            // CompositeException, so neither is lost.
            com.facebook.imagepipeline.nativecode.ReactiveHooks.ֈ(new io.reactivex.exceptions.CompositeException(error, t));
        }
    }

    @Override
    public void onComplete() {
        if (isDisposed()) {
            return;
        }
        // Marked before running the action, so a second onComplete or an onError afterwards is
        // ignored.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onComplete.run();
        } catch (Throwable t) {
            com.facebook.imagepipeline.nativecode.ReactiveHooks.ֈ(t);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
