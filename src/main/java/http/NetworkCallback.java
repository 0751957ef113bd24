package http;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the callbacks that an HTTP call reports to: {@link #onBefore} when the call is made,
 * {@link #validateReponse} and {@link #parseNetworkResponse} on the network thread once the
 * response arrives, then {@link #onResponse} with the parsed result or {@link #onError}, and
 * {@link #onAfter} last, both on the main thread. The int argument is the request's id.
 * A response that fails validation, a cancelled call or a thrown parse error ends in onError.
 */
public abstract class NetworkCallback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * Does nothing by default; callbacks that read the body themselves override it to report how
     * far they are.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /** A response counts only when its status is 2xx; others go to onError. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /**
     * Runs on the network thread; anything it throws turns the call into onError instead of
     * onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
