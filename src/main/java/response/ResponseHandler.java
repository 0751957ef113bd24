package response;

import app.image.ResponseCallback;
import app.net.callback.ResultCallback;
import http.HttpListener;

/**
 * Passes an API answer on to the callback it wraps, which is a ResponseCallback or a
 * ResultCallback (an HttpListener hears onRequestSuccess / onRequestFail); the kind names the
 * caller's use.
 */
public final class ResponseHandler implements ResponseCallback<Object> {
    public final Object target;
    /**
     * Not read here; it only names the caller's use.
     */
    public final int kind;

    public ResponseHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // HttpListener is checked first, so a target that is also a ResponseCallback hears only
        // onRequestSuccess.
        if (target instanceof HttpListener) {
            ((HttpListener) target).onRequestSuccess(result);
        } else if (target instanceof ResponseCallback) {
            ((ResponseCallback) target).onSuccess(result);
        } else if (target instanceof ResultCallback) {
            ((ResultCallback) target).onSuccess4(result);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Same order as onSuccess; a target of none of these types hears nothing.
        if (target instanceof HttpListener) {
            ((HttpListener) target).onRequestFail(code, msg);
        } else if (target instanceof ResponseCallback) {
            ((ResponseCallback) target).onFailure(code, msg);
        } else if (target instanceof ResultCallback) {
            ((ResultCallback) target).onFailure2(code, msg);
        }
    }
}
