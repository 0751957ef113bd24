package lockpool;

import java.util.ArrayDeque;

import locks.WriteLock;

/**
 * Keeps up to ten released write locks for reuse.
 */
public final class LockPool {
    private static final int MAX_POOL_SIZE = 10;

    public final int kind;
    private final ArrayDeque<WriteLock> pool = new ArrayDeque<>();

    public LockPool(int kind) {
        this.kind = kind;
    }

    /** A pooled lock, or a new one when the pool is empty. */
    public WriteLock obtain() {
        WriteLock result;
        synchronized (pool) {
            result = pool.poll();
        }
        // An empty pool never makes the caller wait; a new lock is made instead.
        return result != null ? result : new WriteLock();
    }

    public void offer(WriteLock writeLock) {
        synchronized (pool) {
            // Locks beyond the tenth are dropped and not kept.
            if (pool.size() < MAX_POOL_SIZE) {
                pool.offer(writeLock);
            }
        }
    }
}
