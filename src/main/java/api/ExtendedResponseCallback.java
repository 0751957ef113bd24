package api;

import app.image.ResponseCallback;

/**
 * A response callback that, on a failure answer from the server, also wants the raw body.
 */
public interface ExtendedResponseCallback<T> extends ResponseCallback<T>, callbacks.FailureBodyCallback {
    /**
     * Gets the server's raw answer body besides the code and message.
     */
    @Override
    void onFailureWithBody(int code, String msg, String body);
}
