package app.image;

/**
 * Callback of an API request made through HttpClient: {@link #onSuccess} gets the parsed result
 * (what the request's parser made of the response), {@link #onFailure} the error code (the
 * server's code, or a negative network code such as -1001..-1005) and the message to show.
 * Implementations override either onFailure or onError; by default a failure goes to onError.
 */
public interface ResponseCallback<T> {

    void onSuccess(T result);

    default void onFailure(int code, String msg) {
        onError(code, msg);
    }

    default void onError(int code, String msg) {
    }
}
