package http;

import app.net.task.RequestCall;

/**
 * The API call under the name some callers use: see {@link HttpClient#post}.
 */
public final class RequestHolder {
    private RequestHolder() {
    }

    public static RequestCall doRequest(String url, Object body, Object parser, Object callback) {
        // Only forwards, so the call behaves and reports exactly as HttpClient.post does.
        return HttpClient.post(url, body, parser, callback);
    }
}
