/*
 * Base for HTTP requests. The constructor fills an OkHttp builder with the resolved URL and the
 * headers. Subclasses set the method and body through getBody and createRequest, and newCall wraps
 * the request in a RequestCall that builds and sends it.
 */
package app.net.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.RequestBody;

public abstract class Request {
    
    /**
     * Shared with subclasses, which set the method on it and build it in createRequest.
     */
    public final okhttp3.Request.Builder builder;

    /**
     * Passed to the callbacks by RequestCall.enqueue; the OkHttp client timeouts come from
     * RequestCall's own fields instead.
     */
    public final int timeout;

    public abstract RequestBody getBody();

    public abstract okhttp3.Request createRequest(RequestBody body);

    /**
     * Each call gets a new RequestCall; no OkHttp call exists until buildCall runs.
     */
    public final RequestCall newCall() {
        RequestCall requestCall = new RequestCall();
        requestCall.request = this;
        return requestCall;
    }

    /** The call of this request, as {@link #newCall()} makes it. */
    public final RequestCall build() {
        return newCall();
    }

    public Request(String url, HashMap params, LinkedHashMap headers, int timeout) {
        builder = new okhttp3.Request.Builder();
        this.timeout = timeout;
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        } else {
            builder.url(http.HttpClient.resolve(url));
            // A null tag for Object.class leaves the request without such a tag.
            builder.tag(Object.class, null);
            // Headers are flattened into alternating name and value entries in the map's insertion
            // order. Values are trimmed but names are not, and a null value throws
            // NullPointerException from trim.
            ArrayList lookup = new ArrayList(20);
            if (headers != null && !headers.isEmpty()) {
                for (String key : (Set<String>) headers.keySet()) {
                    String value = (String) headers.get(key);
                    lookup.add(key);
                    lookup.add(value.trim());
                }

                String[] headersArray = (String[]) lookup.toArray(new String[lookup.size()]);
                // Names and values are checked here, so a bad header throws from the constructor.
                builder.headers(Headers.of(headersArray));
            }

        }
    }
}
