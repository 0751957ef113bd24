package reactive;

import io.reactivex.disposables.Disposable;

/**
 * A subscription or scheduled task that can be cancelled. Also an RxJava Disposable, so the two
 * can be handed to each other.
 */
public interface DisposableHandle extends Disposable {
    /**
     * Has the same contract as Disposable's, so any handle can be passed where RxJava expects one.
     */
    @Override
    void dispose();

    @Override
    boolean isDisposed();
}
