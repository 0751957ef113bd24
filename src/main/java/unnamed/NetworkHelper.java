/*
 * Turns an endpoint or path into an address under one fixed base and fetches it with a blocking
 * GET. request() starts the query with whatever ArrayHelpers.Ϳ(context) returns and then adds the
 * caller's parameters. load() adds an optional user segment and no query. Both pass the address to
 * get(), which returns the body text or null.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET requests to the ayeT-Studios offer server, for the SDK's background tasks. Every
 * request carries the SDK's common query ({@code u529_2.Ϳ}) followed by the caller's own
 * parameters. Answers are returned as text; any failure gives null.
 */
public final class NetworkHelper {
    private static final String TAG = "NetworkHelper";
    private static final String BASE_URL = "https://www.ayetstudios.com/";
    private static final int TIMEOUT_MS = 15_000;

    private NetworkHelper() {
    }

    /** GETs {@code endpoint} with the common query and {@code extraQuery} ("&a=b…", may be null). */
    public static String request(Context context, String endpoint, String extraQuery) {
        StringBuilder url = new StringBuilder(BASE_URL).append(endpoint)
                .append('?').append(com.facebook.imageutils.ArrayHelpers.Ϳ(context));
        if (extraQuery != null && !extraQuery.isEmpty()) {
            // An '&' is added only when it is missing, so "a=b" and "&a=b" both end the URL in
            // "&a=b".
            if (extraQuery.charAt(0) != '&') {
                url.append('&');
            }
            url.append(extraQuery);
        }
        return get(url.toString());
    }

    /** GETs {@code path/userId} (just {@code path} without a user) with no common query. */
    public static String load(String path, String userId) {
        // With path "offers" and user "42" the address is the base plus "offers/42". A null or
        // empty userId leaves just the base plus "offers".
        String url = BASE_URL + path;
        if (userId != null && !userId.isEmpty()) {
            url += "/" + userId;
        }
        return get(url);
    }

    private static String get(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // getResponseCode() sends the request. Checking the status before getInputStream()
            // turns an error status into a logged null, instead of the exception that stream would
            // throw for it.
            if (code < 200 || code >= 300) {
                Log.w(TAG, "HTTP " + code + " for " + address);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole body is collected in memory 4 KB at a time. It is decoded as UTF-8
                // whatever charset the response declares.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            // Timeouts, unreachable hosts and malformed addresses all end here, so callers get the
            // same null as for a bad status; finally still disconnects.
            Log.w(TAG, "request failed: " + address, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
