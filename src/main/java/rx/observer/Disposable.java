package rx.observer;

import reactive.DisposableHandle;

/**
 * Receives the subscription of the stream it observes.
 */
public interface Disposable {
    /**
     * Receives the upstream subscription so it can be cancelled later.
     */
    void setDisposable(DisposableHandle upstream);
}
