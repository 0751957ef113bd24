package connector;

/**
 * The handle of a listener registered with an analytics connector.
 */
public interface Registration {
    /**
     * Stops further events to the listener this handle was returned for.
     */
    void unregister();
}
