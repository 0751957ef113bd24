/*
 * Network callback whose error and response handlers do nothing and whose response parser returns
 * null for every response.
 */
package ad.vast;

import okhttp3.Call;
import okhttp3.Response;

import http.NetworkCallback;

public final class VastNetworkCallback extends NetworkCallback {

    @Override
    public void onError(Call call, Exception exception, int id) {
    }

    @Override
    public void onResponse(Object response, int id) {

    }

    @Override
    public Object parseNetworkResponse(Response response, int id) {
        return null;
    }
}
