package vast;

/**
 * Builds the VastLoader for a loader context.
 */
public interface VastListener {
    /**
     * loaderThread has no methods; it only identifies the context the loader is built for.
     */
    VastLoader create(LoaderThread loaderThread);
}
