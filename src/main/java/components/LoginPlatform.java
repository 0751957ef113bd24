package components;

/**
 * Creates a component from its container.
 */
public interface LoginPlatform {
    /**
     * Returns a new component built from the given container.
     */
    Object create(VastCallback container);
}
