package crashcore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the crash reporter's work, such as writing log lines, in order on one background thread.
 */
public final class CrashController {
    /**
     * A single thread, so queued tasks run one at a time in the order they were submitted.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
}
