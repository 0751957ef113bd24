package network;

/**
 * Callback of a user-account action (bind, migrate, login): {@link #onUserSuccess} gets the
 * account answer, {@link #onUserFailure} the error code and the message to show (empty when the
 * server sent none).
 */
public interface UserCallback {

    void onUserSuccess(Object result);

    /**
     * The message may be empty, so a caller that shows it needs its own fallback text.
     */
    void onUserFailure(int code, String message);
}
