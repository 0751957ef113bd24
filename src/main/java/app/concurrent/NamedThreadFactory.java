package app.concurrent;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the worker threads of the app's executors, named after their use and running at
 * background priority. Kind 0: the thread that clears released image resources; any other kind:
 * the general background workers (numbered).
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final int kind;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // Only other kinds advance the counter, so the first background thread is "background-1".
        String name = kind == 0 ? "glide-active-resources" : "background-" + count.incrementAndGet();
        Thread thread = new Thread(() -> {
            // Set inside the new thread, since setThreadPriority applies to the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, name);
        // Daemon, so these workers never keep the process alive on their own.
        thread.setDaemon(true);
        return thread;
    }
}
