/*
 * Worker that tracks its pending tasks in a concurrent set: each task removes itself after
 * running, and dispose cancels and clears whatever is still there.
 */
package app.tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.facebook.imagepipeline.nativecode.ReactiveHooks;

import disposables.EmptyDisposable;
import reactive.DisposableHandle;
import reactive.Worker;

/**
 * A worker over one scheduled executor: its tasks run on that executor; disposing the worker
 * cancels every task it still has pending.
 */
public final class ScheduledWorker extends Worker {
    public final ScheduledExecutorService executor;
    public final Set<CountdownRunnable> tasks = ConcurrentHashMap.newKeySet();
    public volatile boolean disposed;

    public ScheduledWorker(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public DisposableHandle schedule(final Runnable run, long delay, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        // A one-slot array because the lambda must remove the task object that wraps it, which
        // exists only after the lambda is built.
        final CountdownRunnable[] holder = new CountdownRunnable[1];
        CountdownRunnable task = new CountdownRunnable(() -> {
            try {
                run.run();
            } finally {
                // In finally so a task that throws still leaves the set.
                tasks.remove(holder[0]);
            }
        });
        holder[0] = task;
        tasks.add(task);
        // Re-checked after adding: a dispose between the first check and the add would have missed
        // this task.
        if (disposed) {
            tasks.remove(task);
            return EmptyDisposable.INSTANCE;
        }
        try {
            // A delay of zero or less skips the scheduler's delay and submits directly.
            Future<?> f = delay <= 0L ? executor.submit(task) : executor.schedule(task, delay, unit);
            task.setFuture(f);
        } catch (RejectedExecutionException ex) {
            tasks.remove(task);
            // A rejecting executor disposes the whole worker, cancelling its other pending tasks.
            dispose();
            ReactiveHooks.ֈ(ex);
            return EmptyDisposable.INSTANCE;
        }
        return task;
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            for (CountdownRunnable task : tasks) {
                task.dispose();
            }
            tasks.clear();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
