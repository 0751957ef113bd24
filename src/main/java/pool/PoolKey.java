package pool;

/**
 * A key of a grouped pool map; offer hands a key that is no longer needed back to its key pool.
 */
public interface PoolKey {
    /**
     * Call once the key is in no map, since the pool may hand it out again.
     */
    void offer();
}
