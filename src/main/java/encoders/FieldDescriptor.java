package encoders;

/**
 * The name of a field an encoder writes.
 */
public final class FieldDescriptor {
    private final String name;

    private FieldDescriptor(String name) {
        this.name = name;
    }

    /**
     * Each call makes a new instance; two with one name are not equal.
     */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name);
    }

    public String getName() {
        return name;
    }
}
