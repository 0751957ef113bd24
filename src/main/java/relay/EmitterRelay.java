package relay;

import http.callback.HttpCallback;
import okhttp3.Call;
import reactive.ResolveCallback;

/**
 * Passes an HTTP answer into a stream: the body as the one value, then completion; a failed
 * request ends the stream with the error.
 */
public final class EmitterRelay extends HttpCallback {
    public final Object owner;
    public final ResolveCallback<Object> emitter;
    public final int kind;

    public EmitterRelay(Object owner, ResolveCallback<Object> emitter, int kind) {
        this.owner = owner;
        this.emitter = emitter;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response, int id) {
        emitter.onNext(response);
        emitter.onComplete();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        emitter.onError(e);
    }
}
