package auth;

/**
 * Hears how a sign-out request went: done (with the server's answer) or failed.
 */
public interface Dispatcher {
    void onLoginSuccess(Object result);

    /**
     * The code and message say why the sign-out request failed.
     */
    void logout(int code, String message);
}
