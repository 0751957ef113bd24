package app.disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import reactive.DisposableHandle;

/**
 * Holds the subscriptions of a screen so they can be cancelled together: {@link #clear} disposes
 * the ones held so far and keeps the group usable, {@link #dispose} also disposes everything
 * added later.
 */
public final class DisposableGroup implements DisposableHandle {

    private HashSet<DisposableHandle> resources;
    private volatile boolean disposed;

    public boolean add(DisposableHandle disposable) {
        // The unlocked read skips the lock once disposed; the check repeats under the lock, since
        // dispose may run in between.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    if (resources == null) {
                        resources = new HashSet<>();
                    }
                    resources.add(disposable);
                    return true;
                }
            }
        }
        // Anything added after dispose is disposed right away and false is returned, so nothing
        // outlives the group.
        disposable.dispose();
        return false;
    }

    public void clear() {
        if (disposed) {
            return;
        }
        HashSet<DisposableHandle> held;
        synchronized (this) {
            if (disposed) {
                return;
            }
            held = resources;
            // The set is detached under the lock and disposed outside it, so no handle's dispose
            // runs while the lock is held.
            resources = null;
        }
        disposeAll(held);
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        HashSet<DisposableHandle> held;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Set before the lock is released, so every later add disposes its own handle.
            disposed = true;
            held = resources;
            resources = null;
        }
        disposeAll(held);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    private static void disposeAll(HashSet<DisposableHandle> held) {
        if (held == null) {
            return;
        }
        List<Throwable> errors = null;
        // Every handle is disposed even when earlier ones throw; the first error is the cause and
        // the rest are suppressed.
        for (DisposableHandle handle : held) {
            try {
                handle.dispose();
            } catch (Throwable th) {
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(th);
            }
        }
        if (errors != null) {
            RuntimeException failure = new RuntimeException("disposing failed", errors.get(0));
            for (int i = 1; i < errors.size(); i++) {
                failure.addSuppressed(errors.get(i));
            }
            throw failure;
        }
    }
}
