package coroutines.internal;

import coroutines.scheduler.SchedulerDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;
import kotlinx.coroutines.scheduling.TasksKt;

/**
 * A scheduler dispatcher that owns its worker pool: a kotlinx.coroutines CoroutineScheduler with
 * the default core and maximum pool sizes, keep-alive time and thread name.
 */
public abstract class DispatcherBase extends SchedulerDispatcher {

    public DispatcherBase() {
        // Every instance builds its own scheduler with its own threads, using kotlinx's default
        // sizes and thread name.
        this.scheduler = new CoroutineScheduler(TasksKt.CORE_POOL_SIZE, TasksKt.MAX_POOL_SIZE,
                TasksKt.IDLE_WORKER_KEEP_ALIVE_NS, TasksKt.DEFAULT_SCHEDULER_NAME);
    }
}
