package app.common;

/**
 * Receives a string result or a failure.
 */
public interface ResultCallback {
    void onFailure();

    void onSuccess(String str);
}
