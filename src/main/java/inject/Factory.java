package inject;

/**
 * Makes (or hands out) the object it stands for.
 */
public interface Factory {
    /**
     * Whether each call makes a new object depends on the implementation.
     */
    Object get();
}
