package adapi;

/** Why an ad failed to load: a code and a message. */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Code 3 with message "no fill" prints AdError{3, no fill}.
        return "AdError{" + code + ", " + message + "}";
    }
}
