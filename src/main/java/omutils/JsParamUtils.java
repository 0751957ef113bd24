package omutils;

/** Argument checks of the ad measurement code. */
public final class JsParamUtils {
    private JsParamUtils() {
    }

    /** Throws IllegalArgumentException with the message when the value is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
