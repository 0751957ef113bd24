package http;

import app.image.ResponseCallback;

/**
 * Listener of an API request made through HttpClient: {@link #onRequestSuccess} gets the parsed
 * result, {@link #onRequestFail} the error code and message. It is a ResponseCallback, so it can
 * be handed to the API calls; a failure reaching {@link #onFailure} goes to onRequestFail, and
 * {@link response.ResponseHandler} delivers a success to onRequestSuccess.
 */
public interface HttpListener extends ResponseCallback<Object> {

    void onRequestSuccess(Object result);

    void onRequestFail(int code, String message);

    @Override
    default void onFailure(int code, String msg) {
        onRequestFail(code, msg);
    }
}
