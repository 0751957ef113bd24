/*
 * Runs a task over and over on an executor by resubmitting itself after each run; the future of
 * the pending run is kept in an atomic slot that a sentinel marks as disposed.
 */
package app.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import com.facebook.imagepipeline.nativecode.ReactiveHooks;

import reactive.DisposableHandle;

/**
 * A periodic task with no period: each run submits the next one at once to the same executor,
 * until it is disposed or the task fails (the error goes to the global error handler).
 */
public final class ActivityResultCallback implements Callable<Void>, DisposableHandle {
    /**
     * Sentinel only compared by identity; it is never run.
     */
    private static final Future<?> DISPOSED = new java.util.concurrent.FutureTask<>(() -> null);

    public final Runnable task;
    public final ExecutorService executor;
    public final AtomicReference<Future<?>> future = new AtomicReference<>();

    public ActivityResultCallback(Runnable task, ExecutorService executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public Void call() {
        try {
            task.run();
        } catch (Throwable ex) {
            // Disposed before reporting so the chain stops and no further run is submitted.
            dispose();
            ReactiveHooks.ֈ(ex);
            return null;
        }
        // A dispose during the run is seen here, which ends the chain without submitting again.
        if (isDisposed()) {
            return null;
        }
        try {
            setFuture(executor.submit(this));
        } catch (RejectedExecutionException ex) {
            // A rejected submit ends the chain; the slot keeps the old future.
            ReactiveHooks.ֈ(ex);
        }
        return null;
    }

    /** Holds the future of the next run; once disposed, the new future is cancelled. */
    public void setFuture(Future<?> f) {
        for (;;) {
            Future<?> current = future.get();
            if (current == DISPOSED) {
                if (f != null) {
                    f.cancel(false);
                }
                return;
            }
            // A lost race re-reads the slot, so a dispose that lands meanwhile is never
            // overwritten.
            if (future.compareAndSet(current, f)) {
                return;
            }
        }
    }

    @Override
    public void dispose() {
        Future<?> f = future.getAndSet(DISPOSED);
        if (f != null && f != DISPOSED) {
            f.cancel(false);
        }
    }

    @Override
    public boolean isDisposed() {
        return future.get() == DISPOSED;
    }
}
