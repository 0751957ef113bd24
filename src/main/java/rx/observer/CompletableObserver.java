package rx.observer;

import reactive.DisposableHandle;

/**
 * Receives a stream's subscription, then its values, and finally its error or completion.
 */
public interface CompletableObserver {
    /**
     * Comes first; after onError or onComplete nothing more arrives.
     */
    void onSubscribe(DisposableHandle d);

    void onNext(Object value);

    void onError(Throwable error);

    void onComplete();
}
