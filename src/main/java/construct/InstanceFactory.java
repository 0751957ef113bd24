package construct;

/**
 * Makes a new instance (e.g. through a no-argument constructor).
 */
public interface InstanceFactory {
    /**
     * Returns a fresh object on every call, not a shared one.
     */
    Object createInstance();
}
