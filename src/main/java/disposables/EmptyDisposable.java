package disposables;

import reactive.DisposableHandle;

/**
 * The handle of work that never started (or was refused): always disposed.
 */
public enum EmptyDisposable implements DisposableHandle {
    INSTANCE;

    /**
     * Nothing to cancel; calling it any number of times changes nothing.
     */
    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
