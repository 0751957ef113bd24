package connector;

/**
 * Registers a listener for the events of an origin (such as "clx" or "crash"); answers null when
 * the origin is not supported.
 */
public interface TypeResolver {
    /**
     * Returns null for unsupported origins; callers must check before unregistering.
     */
    Registration resolve(String origin, Object listener);
}
