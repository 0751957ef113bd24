package disposable;

import java.util.LinkedHashSet;

import reactive.DisposableHandle;

/**
 * Holds subscriptions so they can be cancelled together: clear() cancels those held so far,
 * dispose() also cancels any added later.
 */
public final class CompositeDisposable implements DisposableHandle {
    private final LinkedHashSet<io.reactivex.disposables.Disposable> resources = new LinkedHashSet<>();
    private volatile boolean disposed;

    /**
     * Holds the subscription; once disposed, it is cancelled at once and false is returned.
     */
    public boolean add(io.reactivex.disposables.Disposable d) {
        if (d == null) {
            return false;
        }
        // Unlocked check first to skip the lock once disposed, then rechecked inside it because
        // dispose() may run in between.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    // A subscription already held stays once, and true is still returned.
                    resources.add(d);
                    return true;
                }
            }
        }
        // Reached only after disposal: the newcomer is cancelled so it cannot outlive the
        // container.
        d.dispose();
        return false;
    }

    /**
     * Cancels the subscription and lets it go.
     */
    public boolean remove(io.reactivex.disposables.Disposable d) {
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Lets the subscription go without cancelling it.
     */
    public synchronized boolean delete(io.reactivex.disposables.Disposable d) {
        return d != null && resources.remove(d);
    }

    /**
     * Cancels everything held; later subscriptions are held again.
     */
    public void clear() {
        io.reactivex.disposables.Disposable[] held;
        synchronized (this) {
            // Emptied under the lock but cancelled outside it, so no subscription code runs while
            // the lock is held.
            held = resources.toArray(new io.reactivex.disposables.Disposable[0]);
            resources.clear();
        }
        for (io.reactivex.disposables.Disposable d : held) {
            d.dispose();
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        synchronized (this) {
            disposed = true;
        }
        clear();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
