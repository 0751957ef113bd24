package messaging;

/**
 * A listener registered with the messaging component (kept in its listener set; the component
 * calls it back through the listener's own interface).
 */
public interface MessageListener {
}
