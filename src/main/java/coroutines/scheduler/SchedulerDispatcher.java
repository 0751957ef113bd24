package coroutines.scheduler;

import kotlin.coroutines.CoroutineContext;

import app.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;
import kotlinx.coroutines.scheduling.TasksKt;

public abstract class SchedulerDispatcher extends CoroutineDispatcher {
    public CoroutineScheduler scheduler;

    @Override // app.coroutines.CoroutineDispatcher
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        CoroutineScheduler activityRouter = this.scheduler;
        // Both paths dispatch as non-blocking work; they differ only in the tail-dispatch flag
        // (false here, true for yield).
        activityRouter.dispatch(runnable, TasksKt.NonBlockingContext, false);
    }

    @Override // app.coroutines.CoroutineDispatcher
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        CoroutineScheduler activityRouter = this.scheduler;
        activityRouter.dispatch(runnable, TasksKt.NonBlockingContext, true);
    }
}
