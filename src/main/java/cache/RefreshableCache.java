package cache;

/**
 * A cache that a periodic tick keeps fresh: stale entries are dropped, then it loads again.
 */
public interface RefreshableCache {
    /**
     * Runs first on each tick, and reload follows it.
     */
    void evictStale();

    void reload();
}
