package app.net.task;

import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.u792_2;
import okhttp3.u793_2;
import okhttp3.u796_2;

/**
 * Request with the GET method and no body.
 */
public final class GetRequest extends Request {
    @Override
    public final u793_2 createRequest(u796_2 body) {
        u792_2 getBuilder = this.builder;

        // GET carries no body, so null is passed.
        getBuilder.Ԩ("GET", null);
        return getBuilder.Ϳ();
    }

    @Override
    public final u796_2 getBody() {
        // Always null; createRequest ignores its argument anyway.
        return null;
    }

    public GetRequest(String url, HashMap params, LinkedHashMap headers, int timeout) {
        super(url, params, headers, timeout);
    }
}
