package app.tasks;

/**
 * A delayed task of a TrampolineWorker: on the draining thread, waits until its due time (in
 * milliseconds) and then runs, unless the worker was disposed in the meantime.
 */
public final class ScheduledPlacementClick implements Runnable {
    public final Runnable run;
    public final TrampolineWorker worker;
    public final long execTime;

    public ScheduledPlacementClick(Runnable run, TrampolineWorker worker, long execTime) {
        this.run = run;
        this.worker = worker;
        this.execTime = execTime;
    }

    @Override
    public void run() {
        // Checked both before and after the wait, so a worker disposed while this sleeps skips the
        // task.
        if (worker.disposed) {
            return;
        }
        // A due time already passed gives wait ≤ 0 and runs at once; the sleep blocks the draining
        // thread, so later tasks queue behind it.
        long wait = execTime - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the draining thread and drops the task.
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (!worker.disposed) {
            run.run();
        }
    }
}
