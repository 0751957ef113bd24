package reactive;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * Where stream work runs. Subclasses give workers; schedule2 and schedulePeriodically run a task
 * on a worker of their own. rx() is the same scheduler as an RxJava scheduler.
 */
public abstract class Scheduler {
    /**
     * Created lazily by rx() and guarded by that synchronized method.
     */
    private io.reactivex.Scheduler rx;

    public abstract Worker createWorker();

    public DisposableHandle scheduleDirect(Runnable run) {
        // With zero delay the task runs as soon as the worker reaches it, on the worker rather
        // than the caller.
        return schedule2(run, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Runs the task once after the delay; disposing the handle cancels it (and its worker).
     */
    public DisposableHandle schedule2(Runnable run, long delay, TimeUnit unit) {
        // A fresh worker for each task, so running or cancelling it never touches other work.
        final Worker w = createWorker();
        w.schedule(() -> {
            try {
                run.run();
            } finally {
                // Done in finally, so the worker is freed even when the task throws.
                w.dispose();
            }
        }, delay, unit);
        // The worker is the handle; disposing it cancels the pending run.
        return w;
    }

    /**
     * Runs the task after initialDelay and then every period until the handle is disposed.
     */
    public DisposableHandle schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
        final Worker w = createWorker();
        // The period is kept in nanoseconds, so 2 seconds becomes 2,000,000,000 ns. Each next run
        // is scheduled after the current one ends, so a slow task stretches the gap between
        // starts.
        final long periodNanos = unit.toNanos(period);
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                // Checked before and after the run, so disposing from inside the task stops the
                // next run.
                if (w.isDisposed()) {
                    return;
                }
                run.run();
                if (!w.isDisposed()) {
                    w.schedule(this, periodNanos, TimeUnit.NANOSECONDS);
                }
            }
        };
        w.schedule(repeat, initialDelay, unit);
        return w;
    }

    /**
     * This scheduler as an RxJava scheduler (one adapter per scheduler).
     */
    public final synchronized io.reactivex.Scheduler rx() {
        if (rx == null) {
            rx = new io.reactivex.Scheduler() {
                @Override
                public io.reactivex.Scheduler.Worker createWorker() {
                    // Each RxJava worker gets its own app worker. The handle schedule returns
                    // serves as a Disposable because DisposableHandle extends it.
                    final reactive.Worker w = Scheduler.this.createWorker();
                    return new io.reactivex.Scheduler.Worker() {
                        @Override
                        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                            return w.schedule(run, delay, unit);
                        }

                        @Override
                        public void dispose() {
                            w.dispose();
                        }

                        @Override
                        public boolean isDisposed() {
                            return w.isDisposed();
                        }
                    };
                }
            };
        }
        return rx;
    }

    /**
     * The RxJava scheduler for any scheduler the app passes around: one of these, or RxJava's own.
     */
    public static io.reactivex.Scheduler toRx(Object scheduler) {
        // RxScheduler is checked before Scheduler because it is a subclass, and using its delegate
        // avoids a second adapter.
        if (scheduler instanceof io.reactivex.Scheduler) {
            return (io.reactivex.Scheduler) scheduler;
        }
        if (scheduler instanceof RxScheduler) {
            return ((RxScheduler) scheduler).delegate;
        }
        if (scheduler instanceof Scheduler) {
            return ((Scheduler) scheduler).rx();
        }
        // Null also lands here, giving the message "null is no scheduler".
        throw new ClassCastException(scheduler + " is no scheduler");
    }
}
