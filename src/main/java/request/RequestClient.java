package request;

import app.net.task.RequestCall;
import http.HttpClient;

/**
 * The client that ad reward requests go through: posts through {@link HttpClient#post}.
 */
public final class RequestClient {

    public RequestCall post(String url, Object body, Object parser, Object callback) {
        // Holds no state; every post goes straight to HttpClient.post.
        return HttpClient.post(url, body, parser, callback);
    }
}
