package executors;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * A scheduler whose work runs on the given executor.
 */
public final class ExecutorScheduler extends Scheduler {
    public final Executor executor;
    private final Scheduler delegate;

    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
        // Workers from Schedulers.from run their own tasks one at a time in order, even on a
        // multi-thread executor.
        this.delegate = Schedulers.from(executor);
    }

    @Override
    public Worker createWorker() {
        return delegate.createWorker();
    }
}
