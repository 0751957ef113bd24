package checks;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    /** The value, or a NullPointerException with the message when it is null. */
    public static <T> T ensureNotNull(T value, String message) {
        // The same reference is returned, so a check can sit inline in an assignment.
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
