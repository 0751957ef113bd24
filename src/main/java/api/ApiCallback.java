package api;

import app.image.ResponseCallback;

/**
 * Callback of an account (user-manager) request. A success is delivered through
 * {@link #onSuccess}, which reaches {@link #onResult} and then {@link #onEmptyResult} unless an
 * implementation takes it earlier; a failure goes to {@link #onFailure} with the server's code (or a
 * negative network code) and message.
 */
public interface ApiCallback<T> extends ResponseCallback<T> {

    @Override
    default void onSuccess(T result) {
        // onSuccess only forwards; an implementation that overrides it takes the whole success and
        // onResult is never reached.
        onResult(result);
    }

    /**
     * Overriding onResult skips onEmptyResult; override onEmptyResult to get every success without
     * a result handler.
     */
    default void onResult(T result) {
        onEmptyResult(result);
    }

    default void onEmptyResult(T result) {
    }

    @Override
    void onFailure(int code, String msg);
}
