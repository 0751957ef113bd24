package app.tasks;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the threads of a scheduler: named prefix-N, at the given priority, daemon threads.
 * nonBlocking marks threads on which no blocking wait is expected (kept for the caller's use).
 */
public final class AdVideoHolderRef extends AtomicLong implements ThreadFactory {
    public final String prefix;
    public final int priority;
    public final boolean nonBlocking;

    public AdVideoHolderRef(String prefix, int priority, boolean nonBlocking) {
        this.prefix = prefix;
        this.priority = priority;
        this.nonBlocking = nonBlocking;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet is atomic, so concurrent calls get distinct names; the first thread is
        // prefix-1.
        Thread thread = new Thread(r, prefix + '-' + incrementAndGet());
        thread.setPriority(priority);
        // Daemon, so these threads do not keep the process alive.
        thread.setDaemon(true);
        return thread;
    }
}
