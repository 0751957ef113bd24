package register;

/**
 * Hears how the device registration went: its result, or a failure after which it may be tried
 * again.
 */
public interface RegisterCallback {
    void onRegisterResult(Object registerResult);

    /**
     * Called on a failure after which registration may be tried again; code and error describe
     * that failure.
     */
    void onRetryFailure(int code, String error);
}
