package events;

/**
 * Hears events posted to it.
 */
public interface Listener {
    /**
     * The event is untyped, so each listener picks out the types it handles.
     */
    void onEvent(Object event);
}
