package app.engine;

/**
 * Takes back a resource whose last user let go of it, so it can be cached or recycled.
 */
public interface AdGifPlayerHolder {

    /**
     * Called each time the count of users of resource drops to zero.
     */
    void dispatchLoad(ReferenceKey key, Object resource);
}
