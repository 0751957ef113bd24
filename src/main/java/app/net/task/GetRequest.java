/*
 * Request subclass that turns the shared builder into a GET with no body.
 */
package app.net.task;

import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.RequestBody;

public final class GetRequest extends Request {
    /**
     * Ignores the passed body, because OkHttp rejects a body on GET, so null is given to method.
     */
    @Override
    public final okhttp3.Request createRequest(RequestBody body) {
        okhttp3.Request.Builder getBuilder = this.builder;

        getBuilder.method("GET", null);
        return getBuilder.build();
    }

    @Override
    public final RequestBody getBody() {
        return null;
    }

    public GetRequest(String url, HashMap params, LinkedHashMap headers, int timeout) {
        super(url, params, headers, timeout);
    }
}
