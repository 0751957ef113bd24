package pool;

/**
 * A reusable entry of a small object pool: a key and its value, cleared before reuse.
 */
public final class PoolEntry {
    public Object key;
    public Object value;

    public void set(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Drops both references so an idle entry keeps nothing reachable.
     */
    public void clear() {
        key = null;
        value = null;
    }
}
