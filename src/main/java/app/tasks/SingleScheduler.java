/*
 * A Scheduler backed by a one-thread ScheduledExecutorService created in the constructor and held
 * in an AtomicReference. One-shot and periodic runs are wrapped in task objects that receive their
 * Future after submission and are returned as the disposable handle. A RejectedExecutionException
 * is passed to ReactiveHooks.ֈ, and the caller gets EmptyDisposable.INSTANCE instead. Workers wrap
 * the same executor, so all work from one instance shares one thread.
 */
package app.tasks;

import com.facebook.imagepipeline.nativecode.ReactiveHooks;
import disposables.EmptyDisposable;
import reactive.DisposableHandle;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import reactive.Scheduler;
import reactive.Worker;

public final class SingleScheduler extends Scheduler {
    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR;

    public final AtomicReference<ScheduledExecutorService> executorRef;
    public static final AdVideoHolderRef threadFactory;

    static {
        SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);
        SHUTDOWN_EXECUTOR.shutdown();

        // Thread priority comes from the rx2.single-priority system property, default 5, clamped
        // to the range 1 to 10; for example 42 becomes 10 and 0 becomes 1.
        threadFactory = new AdVideoHolderRef("RxSingleScheduler", Math.max(1, Math.min(10, Integer.getInteger("rx2.single-priority", 5).intValue())), true);
    }

    public SingleScheduler() {
        executorRef = new AtomicReference<>();

        // Each SingleScheduler creates its own executor here, and nothing in this class replaces
        // it later.
        executorRef.lazySet(createExecutor());
    }

    @Override
    public final Worker createWorker() {
        // Each worker wraps the current executor, so worker tasks and direct schedules run on the
        // same single thread.
        return new ScheduledWorker(executorRef.get());
    }

    @Override
    public final DisposableHandle schedule2(Runnable run, long delay, TimeUnit unit) {
        CountdownRunnable task = new CountdownRunnable(run);

        Future f;
        try {
            // A zero or negative delay submits the task at once instead of scheduling it, so a
            // delay of -5 behaves like 0.
            if (delay <= 0) {
                f = executorRef.get().submit(task);
            } else {
                f = executorRef.get().schedule(task, delay, unit);
            }
            // The Future is attached only after submission, so the task may already be running by
            // then.
            task.setFuture(f);

            return task;
        } catch (RejectedExecutionException ex) {
            ReactiveHooks.ֈ(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public final DisposableHandle schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {

        // A non-positive period takes a separate path: ActivityResultCallback receives the
        // executor as well as the runnable, and its first run is submitted or delayed in the same
        // way as in schedule2.
        if (period <= 0L) {
            final ScheduledExecutorService exec = executorRef.get();
            ActivityResultCallback periodicWrapper = new ActivityResultCallback(run, exec);

            Future f = null;
            try {
                if (initialDelay <= 0L) {
                    f = exec.submit(periodicWrapper);
                } else {
                    f = exec.schedule(periodicWrapper, initialDelay, unit);
                }
                periodicWrapper.setFuture(f);

                return periodicWrapper;
            } catch (RejectedExecutionException ex) {
                ReactiveHooks.ֈ(ex);

                return EmptyDisposable.INSTANCE;
            }
        }

        RewardLoadedReceiver task = new RewardLoadedReceiver(run);
        try {
            // A positive period uses scheduleAtFixedRate. For example, an initialDelay of 0 and a
            // period of 100 ms starts now and repeats every 100 ms.
            Future f = executorRef.get().scheduleAtFixedRate(task, initialDelay, period, unit);

            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            ReactiveHooks.ֈ(ex);

            return EmptyDisposable.INSTANCE;
        }
    }

    /**
     * Builds a one-thread pool from threadFactory. When ValueProvider.enabled is set and the pool
     * is a ScheduledThreadPoolExecutor, the pool is also stored in ValueProvider.executors, keyed
     * by itself.
     */
    private ScheduledExecutorService createExecutor() {
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, threadFactory);
        if (!ValueProvider.enabled
                || !(exec instanceof ScheduledThreadPoolExecutor)) {
            return exec;
        }

        ValueProvider.executors.put((ScheduledThreadPoolExecutor) exec, exec);
        return exec;
    }
}
