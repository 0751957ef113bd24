package account;

/**
 * The answer to an account request: the account data, or an error code and message.
 */
public interface AccountCallback {
    /**
     * Receives the account data when the request succeeds.
     */
    void onSuccess(Object result);

    /**
     * Receives the error code and message when the request fails.
     */
    void onError(int code, String message);
}
