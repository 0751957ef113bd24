package provider;

/**
 * Supplies a value on request.
 */
public interface ValueProvider {
    /**
     * Each request calls get again; nothing here caches the result.
     */
    Object get();
}
