package app.components;

/**
 * Creates one component from the components of its container.
 */
public interface Factory {

    /**
     * May fetch the created component's dependencies from container.
     */
    Object create(Container container);
}
