package app.coroutines;

/**
 * The owner of a node list, whose current state a conditional add checks.
 */
public interface AnimEndListener {
    /**
     * Compared with the state a conditional add expects before a node is linked in.
     */
    Object state();
}
