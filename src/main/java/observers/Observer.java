package observers;

import disposables.Disposable;

/**
 * Receives a stream's subscription, then its values, and finally its error or completion.
 */
public interface Observer {
    /**
     * Called first, before any value; the handle lets the receiver cancel.
     */
    void onSubscribe(Disposable d);

    void onNext(Object value);

    void onError(Throwable error);

    void onComplete();
}
