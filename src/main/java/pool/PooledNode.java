package pool;

/**
 * A node kept in a pool for reuse: the object it belongs to and the node after it, both cleared
 * before it goes back to the pool.
 */
public final class PooledNode {
    /**
     * Cleared before pooling so an idle node holds no owner or chain alive.
     */
    public Object owner;
    public PooledNode next;
}
