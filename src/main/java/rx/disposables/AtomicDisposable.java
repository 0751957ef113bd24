/*
 * Holds one disposable in an atomic reference; dispose and the disposed check both delegate to
 * DisposableHelper on that reference.
 */
package rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

import reactive.DisposableHandle;

public final class AtomicDisposable extends AtomicReference implements DisposableHandle {
    private static final long serialVersionUID = -754898800686245608L;

    public AtomicDisposable(AtomicDisposable initialValue) {
        // lazySet stores the initial value with an ordered but unfenced write, which is cheaper
        // than set while the object is being built.
        this.lazySet(initialValue);
    }

    public final void dispose() {
        DisposableHelper.dispose(this);
    }

    public final boolean isDisposed() {
        DisposableHandle reference = (DisposableHandle) this.get();
        return DisposableHelper.isDisposed(reference);
    }

    public AtomicDisposable() {
    }
}
