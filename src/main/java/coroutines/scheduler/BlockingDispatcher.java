/*
 * Singleton dispatcher that hands every runnable to the scheduler of a shared SchedulerDispatcher,
 * tagged with a shared task context. dispatch and dispatchYield differ only in the last flag,
 * false versus true.
 */
package coroutines.scheduler;

import kotlin.coroutines.CoroutineContext;

import app.coroutines.ParallelDispatcher;
import coroutines.internal.ParallelismChecks;
import kotlinx.coroutines.scheduling.TaskContext;

public final class BlockingDispatcher extends ParallelDispatcher {
    public static final BlockingDispatcher INSTANCE = new BlockingDispatcher();

    @Override // app.coroutines.ParallelDispatcher
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        SchedulerDispatcher schedulerDispatcher = TelegramDialogShowListener.dispatcher;
        TaskContext badgeCounter = TelegramClickListener.defaultContext;
        schedulerDispatcher.scheduler.dispatch(runnable, badgeCounter, false);
    }

    @Override // app.coroutines.ParallelDispatcher
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        SchedulerDispatcher schedulerDispatcher = TelegramDialogShowListener.dispatcher;
        TaskContext badgeCounter = TelegramClickListener.defaultContext;
        schedulerDispatcher.scheduler.dispatch(runnable, badgeCounter, true);
    }

    @Override // app.coroutines.ParallelDispatcher
    public final ParallelDispatcher limitedParallelism(int i) {
        ParallelismChecks.checkParallelism(i);
        // The request is validated first. A limit at or above maxParallelism is treated as no
        // restriction and returns this dispatcher; smaller limits get the parent's limited view.
        // For example, with maxParallelism 8, a request of 8 or 12 returns this, and a request of
        // 4 delegates.
        if (i >= TelegramClickListener.maxParallelism) {
            return this;
        }
        return super.limitedParallelism(i);
    }
}
