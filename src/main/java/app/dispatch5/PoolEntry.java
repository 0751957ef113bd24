/*
 * Recycles entries through a static list: obtain takes the last pooled entry under the list's lock
 * and resets its payload, owner and link, or builds a new entry outside the lock when the list is
 * empty.
 */
package app.dispatch5;

import java.util.ArrayList;

public final class PoolEntry {
    public static final ArrayList<PoolEntry> sPool = new ArrayList<>();
    public Subscription owner;
    public PoolEntry next;
    public Object payload;

    public static PoolEntry obtain(Subscription subscription, Object obj) {
        synchronized (sPool) {
            int size = sPool.size();
            if (size > 0) {
                // Removing the last element avoids shifting the list.
                PoolEntry entry = sPool.remove(size - 1);
                entry.payload = obj;
                entry.owner = subscription;
                entry.next = null;
                return entry;
            }
        }
        PoolEntry entry2 = new PoolEntry();
        entry2.payload = obj;
        entry2.owner = subscription;
        return entry2;
    }
}
