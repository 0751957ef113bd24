/*
 * Base for scheduler runnables that records a submission time and a task context for subclasses.
 */
package coroutines.scheduler;

import interstitial.BadgeCounter;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;
    public BadgeCounter taskContext;

    public SchedulerTask(long j, BadgeCounter badgeCounter) {
        this.submissionTime = j;
        this.taskContext = badgeCounter;
    }
}
