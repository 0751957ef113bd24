package app.components;

/**
 * Makes the components of a library from the given lookup.
 */
public interface ComponentProvider {

    /**
     * Reads its dependencies from container; the result is not typed further.
     */
    Object getComponents(ComponentLookup container);
}
