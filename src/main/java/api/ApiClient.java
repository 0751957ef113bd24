package api;

import app.net.task.RequestCall;
import http.HttpClient;

/**
 * The API calls under the name some callers use: see {@link HttpClient#post}.
 */
public final class ApiClient {
    private ApiClient() {
    }

    public static RequestCall post(String url, Object body, Object parser, Object callback) {
        return HttpClient.post(url, body, parser, callback);
    }

    /**
     * Same call as post: both names end in HttpClient.post with the same arguments.
     */
    public static RequestCall postJson(String url, Object body, Object parser, Object callback) {
        return HttpClient.post(url, body, parser, callback);
    }
}
