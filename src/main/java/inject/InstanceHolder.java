package inject;

/**
 * A factory that hands out one ready instance.
 */
public final class InstanceHolder implements Factory {
    public final Object instance;

    public InstanceHolder(Object instance) {
        this.instance = instance;
    }

    /**
     * Rejects null. The public constructor does not check.
     */
    public static InstanceHolder create(Object instance) {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new InstanceHolder(instance);
    }

    @Override
    public Object get() {
        // Always the same object.
        return instance;
    }
}
