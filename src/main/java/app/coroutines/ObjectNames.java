package app.coroutines;

/**
 * Short names of objects for debug strings.
 */
public final class ObjectNames {

    private ObjectNames() {
    }

    /** The identity hash of obj in hex, as in "Task@1b6d3586". */
    public static String identityHex(Object obj) {
        // Uses the identity hash, so an overridden hashCode does not change the name.
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
