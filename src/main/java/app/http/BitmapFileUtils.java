package app.http;

import app.net.task.RequestCall;
import http.HttpClient;

/**
 * The account-request entry that device registration uses: posts the JSON body through
 * {@link HttpClient#post}.
 */
public final class BitmapFileUtils {
    private BitmapFileUtils() {
    }

    public static RequestCall postRequest(String url, Object body, Object parser, Object callback) {
        return HttpClient.post(url, body, parser, callback);
    }

    /** The same account request as {@link #postRequest}. */
    public static RequestCall post(String url, Object body, Object parser, Object callback) {
        return postRequest(url, body, parser, callback);
    }
}
