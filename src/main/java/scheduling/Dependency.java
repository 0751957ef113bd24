package scheduling;

/**
 * Something a scheduling component is built with (its store, scheduler or clock).
 */
public interface Dependency {
}
