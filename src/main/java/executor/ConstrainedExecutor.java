package executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import app.dispatch3.DispatchTask;

/**
 * Runs its tasks on a backing executor with at most maxConcurrency of them at once; each worker
 * (a DispatchTask of mode 2) runs one queued task and then starts the next worker if work is left.
 */
public final class ConstrainedExecutor implements Executor {
    /** The marker of the worker's log lines. */
    public static final Object workerMarker = ConstrainedExecutor.class;

    public final String name;
    public final Executor executor;
    public final int maxConcurrency;
    public final BlockingQueue<Runnable> workQueue;
    public final AtomicInteger pendingWorkers = new AtomicInteger(0);

    public ConstrainedExecutor(String name, int maxConcurrency, Executor executor, BlockingQueue<Runnable> workQueue) {
        // With zero or fewer, no worker could ever start and queued tasks would never run.
        if (maxConcurrency <= 0) {
            throw new IllegalArgumentException("max concurrency must be > 0");
        }
        this.name = name;
        this.maxConcurrency = maxConcurrency;
        this.executor = executor;
        this.workQueue = workQueue;
    }

    public ConstrainedExecutor(String name, int maxConcurrency, Executor executor) {
        this(name, maxConcurrency, executor, new LinkedBlockingQueue<>());
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("runnable parameter is null");
        }
        // The task is queued before a worker is asked for, so a running worker can pick it up even
        // when no new one starts.
        if (!workQueue.offer(runnable)) {
            // Only a bounded queue can refuse; the default LinkedBlockingQueue is unbounded.
            throw new java.util.concurrent.RejectedExecutionException(name + " queue is full, size=" + workQueue.size());
        }
        startWorker();
    }

    /** Starts one more worker unless maxConcurrency of them are running. */
    public void startWorker() {
        int count = pendingWorkers.get();
        // At the limit nothing starts, and the task waits in the queue.
        while (count < maxConcurrency) {
            // Compare-and-set so two threads seeing the same count cannot both take the last free
            // slot; a lost race rereads the count.
            if (pendingWorkers.compareAndSet(count, count + 1)) {
                executor.execute(new DispatchTask(this, 2));
                return;
            }
            count = pendingWorkers.get();
        }
    }
}
