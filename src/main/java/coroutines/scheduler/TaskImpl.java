/*
 * Wraps a runnable as a scheduler task carrying its submission time and context.
 */
package coroutines.scheduler;

import app.coroutines.ObjectNames;
import interstitial.BadgeCounter;

public final class TaskImpl extends SchedulerTask {
    public final Runnable block;

    public TaskImpl(Runnable runnable, long j, BadgeCounter badgeCounter) {
        super(j, badgeCounter);
        this.block = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.block.run();
        } finally {
            // Runs after the block even when it throws; a null taskContext raises
            // NullPointerException here.
            this.taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        // Produces, for example, Task[Foo@<identity hex>, 1000, <context>] for a Foo block
        // submitted at time 1000.
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.block;
        sb.append((Object) runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append((Object) ObjectNames.identityHex(runnable));
        sb.append(", ");
        sb.append(this.submissionTime);
        sb.append(", ");
        sb.append(this.taskContext);
        sb.append(']');
        return sb.toString();
    }
}
