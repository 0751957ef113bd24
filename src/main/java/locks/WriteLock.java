package locks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock of one disk-cache key and how many threads want it.
 */
public final class WriteLock {
    public final Lock lock = new ReentrantLock();
    /**
     * A plain int with no synchronization of its own; only the caller can guard it.
     */
    public int interestedThreads;
}
