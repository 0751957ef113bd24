package netcallback;

import app.image.ResponseCallback;

/**
 * Callback of an API request made through HttpClient, with an untyped result: {@link #onSuccess}
 * gets the parsed result, a failure goes to {@link #onError} with the error code and message.
 */
public interface RequestCallback extends ResponseCallback<Object> {
}
