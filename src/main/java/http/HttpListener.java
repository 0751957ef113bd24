package http;

import app.image.ResponseCallback;

/**
 * Listener of an API request made through HttpClient: {@link #onRequestSuccess} gets the parsed
 * result, {@link #onRequestFail} the error code and message. It is a ResponseCallback, so it can
 * be handed to the API calls: HttpClient delivers its answer through
 * {@link response.ResponseHandler}, which calls onRequestSuccess / onRequestFail (the
 * implementation's onSuccess may serve another callback role); a failure reaching
 * {@link #onFailure} also goes to onRequestFail.
 */
public interface HttpListener extends ResponseCallback<Object> {

    void onRequestSuccess(Object result);

    void onRequestFail(int code, String message);

    @Override
    default void onFailure(int code, String msg) {
        // A failure reported through the ResponseCallback side reaches the same handler as a
        // failed request, so listeners handle every error in one place.
        onRequestFail(code, msg);
    }
}
