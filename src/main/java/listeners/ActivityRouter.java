package listeners;

/**
 * Marks a callback that takes part in routing to activities.
 */
public interface ActivityRouter {
}
