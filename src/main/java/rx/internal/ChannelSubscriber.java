/*
 * Observer that keeps its upstream handle in itself as an AtomicReference and forwards next, error
 * and complete events to three callbacks. onComplete and onError first swap the reference to
 * DISPOSED, so at most one terminal callback runs and later events are ignored. A throwing
 * terminal callback is logged through ChannelStorage.logError and handed to a ReactiveHooks
 * handler. A throwing onNext callback instead disposes upstream and turns into onError.
 */
package rx.internal;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import app.image3.AppBridgeHandler;
import app.ads.core.ChannelStorage;
import functions.RxDefaults;
import rx.disposables.DisposableHelper;
import reactive.DisposableHandle;
import rx.observer.CompletableObserver;
import functional.Action;
import functional.ValueConsumer;

public final class ChannelSubscriber extends AtomicReference implements CompletableObserver, DisposableHandle {
    private static final long serialVersionUID = -7251123623727029452L;
    public final Action onCompleteAction;
    public final ValueConsumer onErrorAction;
    public final ValueConsumer onNextAction;
    public final AppBridgeHandler owner;

    @Override // rx.handle.DisposableHandle
    public final void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override // rx.handle.DisposableHandle
    public final boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override // rx.observer.CompletableObserver
    public final void onComplete() {
        if (isDisposed()) {
            return;
        }
        // Marking disposed before running the action makes any re-entrant or later terminal call
        // return early.
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.onCompleteAction.run();
        } catch (Throwable th) {
            ChannelStorage.logError(th);
            com.facebook.imagepipeline.nativecode.ReactiveHooks.ֈ(th);
        }
    }

    @Override // rx.observer.CompletableObserver
    public final void onError(Throwable th) {
        if (isDisposed()) {
            return;
        }
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.onErrorAction.accept(th);
        } catch (Throwable th2) {
            ChannelStorage.logError(th2);
            // The original error and the callback's error are kept together in a
            // CompositeException.
            com.facebook.imagepipeline.nativecode.ReactiveHooks.ֈ(new CompositeException(th, th2));
        }
    }

    @Override // rx.observer.CompletableObserver
    public final void onSubscribe(DisposableHandle disposableHandle) {
        // Only proceeds when setOnce stores the handle into the reference.
        if (DisposableHelper.setOnce(this, disposableHandle)) {
            try {
                // Throws NullPointerException when owner is null, which disposes the handle and
                // signals onError.
                this.owner.getClass();
            } catch (Throwable th) {
                ChannelStorage.logError(th);
                disposableHandle.dispose();
                onError(th);
            }
        }
    }

    @Override // rx.observer.CompletableObserver
    public final void onNext(Object obj) {
        if (isDisposed()) {
            return;
        }
        try {
            this.onNextAction.accept(obj);
        } catch (Throwable th) {
            ChannelStorage.logError(th);
            ((DisposableHandle) get()).dispose();
            onError(th);
        }
    }

    public ChannelSubscriber(ValueConsumer valueConsumer, ValueConsumer valueConsumer2, Action action) {
        AppBridgeHandler appBridgeHandler = RxDefaults.defaultOwner;
        this.onNextAction = valueConsumer;
        this.onErrorAction = valueConsumer2;
        this.onCompleteAction = action;
        this.owner = appBridgeHandler;
    }
}
