package delivery;

import http.callback.HttpCallback;
import okhttp3.Call;

/**
 * Hands a failed request to its callback: onError with the call and the error, then onAfter.
 * Posted to the callback executor, so the callback runs on that executor's thread.
 */
public final class FailureDelivery implements Runnable {
    /**
     * The id is passed unchanged to both callbacks.
     */
    public final int id;
    public final Exception error;
    public final Call call;
    public final HttpCallback callback;

    public FailureDelivery(int id, Exception error, Call call, HttpCallback callback) {
        this.id = id;
        this.error = error;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        // onAfter runs only after onError returns. If onError throws, onAfter is skipped.
        callback.onError(call, error, id);
        callback.onAfter(id);
    }
}
