package crash;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes breadcrumbs (analytics events) into the crash log of the crash-report core.
 */
public final class BreadcrumbHandler {

    /** The crash-report core: when it started and the worker that writes its log. */
    public static final class Core {
        public final long startTime;
        public final Worker worker;

        public Core(long startTime, Worker worker) {
            this.startTime = startTime;
            this.worker = worker;
        }
    }

    /** Writes log lines one after another on its own thread. */
    public static final class Worker {
        /**
         * A single thread keeps the writes in the order they were submitted.
         */
        public final ExecutorService queue = Executors.newSingleThreadExecutor();
        public final List<String> log = new ArrayList<>();
        public final int maxLines;

        public Worker(int maxLines) {
            this.maxLines = maxLines;
        }

        public synchronized void write(long elapsed, String message) {
            log.add(elapsed + " " + message);
            // The oldest lines go first, so at most maxLines remain; with 64, the 65th write
            // removes the first line.
            while (log.size() > maxLines) {
                log.remove(0);
            }
        }

        public synchronized List<String> lines() {
            // A copy, so callers can read it while writes go on.
            return new ArrayList<>(log);
        }
    }

    public final Core core;

    public BreadcrumbHandler(Core core) {
        this.core = core;
    }

    public BreadcrumbHandler() {
        // By default the last 64 breadcrumbs are kept, timed from construction.
        this(new Core(System.currentTimeMillis(), new Worker(64)));
    }
}
