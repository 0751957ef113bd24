package crash;

/**
 * Writes one line (its time since the core's start and its text) to the crash log.
 */
public final class LogTask implements Runnable {
    public final BreadcrumbHandler.Worker worker;
    public final long elapsed;
    public final String message;

    public LogTask(BreadcrumbHandler.Worker worker, long elapsed, String message) {
        this.worker = worker;
        this.elapsed = elapsed;
        this.message = message;
    }

    @Override
    public void run() {
        // elapsed is fixed when the task is created, so the line keeps that time however late the
        // worker runs it.
        worker.write(elapsed, message);
    }
}
