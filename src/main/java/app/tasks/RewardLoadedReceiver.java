/*
 * Wraps a repeating task whose executor future is attached once; dispose replaces it with a
 * sentinel and cancels it, which ends the repetition.
 */
package app.tasks;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import com.facebook.imagepipeline.nativecode.ReactiveHooks;

import reactive.DisposableHandle;

/**
 * A periodic task scheduled at a fixed rate straight on an executor: each period runs the task;
 * an error of the task stops the repetition and goes to the global error handler. Disposing it
 * cancels its future.
 */
public final class RewardLoadedReceiver implements Runnable, DisposableHandle {
    private static final Future<?> DISPOSED = new java.util.concurrent.FutureTask<>(() -> null);

    public final Runnable run;
    public final AtomicReference<Future<?>> future = new AtomicReference<>();

    public RewardLoadedReceiver(Runnable run) {
        this.run = run;
    }

    @Override
    public void run() {
        try {
            run.run();
        } catch (Throwable ex) {
            // Cancelling the periodic future stops later runs before the error is reported.
            dispose();
            ReactiveHooks.ֈ(ex);
        }
    }

    /** Attaches the executor's future; a task disposed before that cancels it at once. */
    public void setFuture(Future<?> f) {
        // Only an empty slot takes the future: after a dispose, or if a future is already
        // attached, the new one is cancelled.
        if (!future.compareAndSet(null, f)) {
            f.cancel(false);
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
        // Only a dispose, including the one after a failed run, makes this true.
        return future.get() == DISPOSED;
    }
}
