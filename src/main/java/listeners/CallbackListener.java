package listeners;

/**
 * Hears the outcome of a request: its result, or a failure with a code and message.
 */
public interface CallbackListener {
    void onResult(Object result);

    /**
     * Called instead of onResult when the request fails.
     */
    void onFailure(int code, String message);
}
