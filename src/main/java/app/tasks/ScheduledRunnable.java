/*
 * Queue entry for TrampolineWorker pairing a task with its due time and a sequence number. Entries
 * order by execTime, then by counter, so tasks due at the same time run in the order they were
 * queued.
 */
package app.tasks;

public final class ScheduledRunnable implements Comparable {
    public final Runnable task;

    public final long execTime;

    public final int counter;

    /**
     * Checked when the entry is polled, and a true value skips the task; volatile so the draining
     * thread sees the change.
     */
    public volatile boolean disposed;

    public ScheduledRunnable(Runnable task, Long execTime, int counter) {
        this.task = task;
        this.execTime = execTime;
        this.counter = counter;
    }

    @Override
    public final int compareTo(Object o) {
        ScheduledRunnable a = this;
        ScheduledRunnable b = (ScheduledRunnable) o;

        int timeCompare = Long.compare(a.execTime, b.execTime);
        if (timeCompare == 0) {
            return Integer.compare(a.counter, b.counter);
        }

        return timeCompare;
    }
}
