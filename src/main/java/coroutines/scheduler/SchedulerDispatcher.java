package coroutines.scheduler;

import kotlin.coroutines.CoroutineContext;

import app.coroutines.CoroutineDispatcher;

public abstract class SchedulerDispatcher extends CoroutineDispatcher {
    public ActivityRouter scheduler;

    @Override // app.coroutines.CoroutineDispatcher
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        ActivityRouter activityRouter = this.scheduler;
        // Both paths go through the static ActivityRouter.enqueue. They differ only in the last
        // argument (6 here, 2 for yield).
        ActivityRouter.enqueue(activityRouter, runnable, 6);
    }

    @Override // app.coroutines.CoroutineDispatcher
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        ActivityRouter activityRouter = this.scheduler;
        ActivityRouter.enqueue(activityRouter, runnable, 2);
    }
}
