package coroutines.scheduler;

import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

/**
 * The scheduler settings the blocking dispatcher uses: the task context that marks its tasks as
 * blocking, and the most threads the pool may run.
 */
public final class TelegramClickListener {

    /**
     * Marks tasks as blocking; maxParallelism caps the threads they may use.
     */
    public static final TaskContext defaultContext = TasksKt.BlockingContext;
    public static final int maxParallelism = TasksKt.MAX_POOL_SIZE;

    private TelegramClickListener() {
    }
}
