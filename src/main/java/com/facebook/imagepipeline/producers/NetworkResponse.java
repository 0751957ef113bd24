package com.facebook.imagepipeline.producers;

import java.util.List;
import java.util.Map;

/**
 * The answer of one plain HTTP request: the body text, the status code and the response headers
 * (a Map of header name to its values).
 */
public final class NetworkResponse {
    public final String body;
    public final int code;
    public final Object headers;

    public NetworkResponse(String body, int code, Map<String, List<String>> headers) {
        this.body = body;
        this.code = code;
        this.headers = headers;
    }
}
