package unnamed;

/**
 * Holds one object that is set after the holder is handed out.
 */
public final class ObjectHolder {
    /**
     * Null until the owner sets it, so readers must allow for null.
     */
    public Object value;
}
