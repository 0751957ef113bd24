/*
 * A Worker that runs queued tasks on the calling thread, in order of due time and then submission
 * order. A priority queue and a work-in-progress counter ensure only one caller drains the queue
 * at a time. Delayed tasks are wrapped in ScheduledPlacementClick with their due time before they
 * are queued. After dispose, enqueue returns EmptyDisposable.INSTANCE at once, and a drain in
 * progress clears the queue at its next step.
 */
package app.tasks;

import com.facebook.DeferredStepRunnable;
import disposables.EmptyDisposable;
import reactive.DisposableHandle;
import handles.EventTaskHandle;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import reactive.Worker;

public final class TrampolineWorker extends Worker {
    public final PriorityBlockingQueue<ScheduledRunnable> queue;

    public volatile boolean disposed;

    public final AtomicInteger wip = new AtomicInteger();

    /**
     * Supplies increasing sequence numbers that break ties between entries with equal due times.
     */
    public final AtomicInteger counter = new AtomicInteger();

    {
        queue = new PriorityBlockingQueue<>();
    }

    @Override
    public final void dispose() {
        disposed = true;
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public final DisposableHandle schedule(Runnable run) {
        // Immediate tasks use the current wall-clock time in milliseconds. Converting from
        // milliseconds to milliseconds leaves the value unchanged.
        return enqueue(run,
                TimeUnit.MILLISECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS));
    }

    @Override
    public final DisposableHandle schedule(Runnable run, long delay, TimeUnit unit) {
        // The due time is now plus the delay in milliseconds; for example, 2 seconds scheduled at
        // time 1000 gives 3000.
        long time = TimeUnit.MILLISECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                + unit.toMillis(delay);

        return enqueue(new ScheduledPlacementClick(run, this, time), time);
    }

    public final DisposableHandle enqueue(Runnable run, long time) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }

        ScheduledRunnable timedRunnable = new ScheduledRunnable(run, time, counter.incrementAndGet());


        queue.add(timedRunnable);

        // Only the caller that raises wip from zero drains the queue; the others just enqueue.
        if (wip.getAndIncrement() == 0) {
            // missed counts the enqueue calls this drain has not yet accounted for. When the queue
            // is empty, missed is subtracted from wip, and draining continues only if other calls
            // raised wip in the meantime.
            int missed = 1;
            for (; ; ) {

                if (disposed) {
                    queue.clear();
                    return EmptyDisposable.INSTANCE;
                }

                ScheduledRunnable polled = queue.poll();
                if (polled == null) {
                    missed = wip.addAndGet(-missed);
                    if (missed == 0) {

                        return EmptyDisposable.INSTANCE;
                    }
                    continue;
                }

                // Entries marked disposed are dropped without running.
                if (!polled.disposed) {
                    polled.task.run();
                }
            }
        }

        // A caller that did not drain gets this handle, which wraps a DeferredStepRunnable built
        // from this worker and the queued entry. This includes tasks scheduled from inside a
        // running task, which the outer loop drains later.
        return new EventTaskHandle(new DeferredStepRunnable(this, 18, timedRunnable, false));
    }
}
