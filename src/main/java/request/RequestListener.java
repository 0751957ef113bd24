package request;

import app.image.ResponseCallback;

/**
 * Listener of one API request: the parsed result on success, the code and message on failure.
 */
public interface RequestListener<T> extends ResponseCallback<T> {
}
