package unnamed;

/**
 * The source handed to a Dispatcher of kind 19, which keeps it.
 */
public interface Source {
}
