package pool;

/**
 * Makes the resources of a pool and frees them when the pool lets them go.
 */
public interface ResourceHandler {
    Object create();

    /**
     * The resource is not to be used after this.
     */
    void release(Object resource);
}
