package callbacks;

/**
 * Hears a failure answer from the server together with its raw body.
 */
public interface FailureBodyCallback {
    /**
     * body is the raw response text, given beside the code and message.
     */
    void onFailureWithBody(int code, String msg, String body);
}
