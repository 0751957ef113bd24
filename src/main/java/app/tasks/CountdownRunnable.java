/*
 * One-shot task wrapper sharing an atomic future slot with its scheduler: the slot goes from empty
 * to the executor's future to FINISHED, or to DISPOSED at any point.
 */
package app.tasks;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import com.facebook.imagepipeline.nativecode.ReactiveHooks;

import reactive.DisposableHandle;

/**
 * A task scheduled straight on an executor: runs once; disposing it cancels its future (without
 * interrupting a run in progress). An error of the task goes to the global error handler.
 */
public final class CountdownRunnable implements Runnable, DisposableHandle {
    private static final Future<?> DISPOSED = new java.util.concurrent.FutureTask<>(() -> null);
    private static final Future<?> FINISHED = new java.util.concurrent.FutureTask<>(() -> null);

    public final Runnable run;
    public final AtomicReference<Future<?>> future = new AtomicReference<>();

    public CountdownRunnable(Runnable run) {
        this.run = run;
    }

    @Override
    public void run() {
        try {
            run.run();
        } catch (Throwable ex) {
            ReactiveHooks.ֈ(ex);
        } finally {
            // Marks the task finished unless it was disposed; the compare-and-set keeps a dispose
            // that races in from being overwritten.
            Future<?> f = future.get();
            if (f != DISPOSED) {
                future.compareAndSet(f, FINISHED);
            }
        }
    }

    /** Attaches the executor's future; a task disposed before that cancels it at once. */
    public void setFuture(Future<?> f) {
        for (;;) {
            Future<?> current = future.get();
            // The run may finish before submit returns; then the future is just dropped.
            if (current == FINISHED) {
                return;
            }
            if (current == DISPOSED) {
                f.cancel(false);
                return;
            }
            if (future.compareAndSet(current, f)) {
                return;
            }
        }
    }

    @Override
    public void dispose() {
        Future<?> f = future.getAndSet(DISPOSED);
        // A finished task has nothing left to cancel.
        if (f != null && f != DISPOSED && f != FINISHED) {
            f.cancel(false);
        }
    }

    @Override
    public boolean isDisposed() {
        Future<?> f = future.get();
        // A finished task also reports disposed, so holders treat it as gone.
        return f == DISPOSED || f == FINISHED;
    }
}
