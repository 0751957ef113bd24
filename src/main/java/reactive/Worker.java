package reactive;

import java.util.concurrent.TimeUnit;

/**
 * Runs tasks for one user of a scheduler, in order; disposing it cancels what it has pending.
 */
public abstract class Worker implements DisposableHandle {
    public DisposableHandle schedule(Runnable run) {
        // No delay, but the task still runs through the worker and in its order.
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    public abstract DisposableHandle schedule(Runnable run, long delay, TimeUnit unit);
}
