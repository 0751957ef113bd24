package request;

import okhttp3.Call;

/**
 * A request still under way: the HTTP call, which {@link #cancel} stops.
 */
public final class PendingRequest {
    public final Call call;

    public PendingRequest(Call call) {
        this.call = call;
    }

    public void cancel() {
        // In OkHttp, cancelling a call that has already finished has no effect.
        call.cancel();
    }
}
