package network;

import api.ApiCallback;
import app.net.callback.ResultCallback;

/**
 * Callback of a request whose answer may come through either request path: an API request
 * (HttpClient's default path, {@link #onSuccess} / {@link #onFailure}) or an account request
 * ({@link ResultCallback#onSuccess4} / {@link ResultCallback#onFailure2}). Implementations override
 * either the onSuccess/onFailure pair or the onResult/onError pair: a success reaches
 * {@link #onSuccess} and then {@link #onResult}; a failure reaches {@link #onFailure} and then
 * {@link #onError}.
 */
public interface RequestCallback extends ApiCallback<Object>, ResultCallback {

    @Override
    default void onFailure(int code, String msg) {
        // Only the default: an onFailure override that does not call onError ends the chain there.
        onError(code, msg);
    }

    @Override
    default void onSuccess4(Object obj) {
        // Account successes are routed into the API onSuccess, so overriding onSuccess covers both
        // paths.
        onSuccess(obj);
    }

    @Override
    default void onFailure2(int code, String msg) {
        // Account failures go through onFailure, which by default passes on to onError.
        onFailure(code, msg);
    }
}
