package vast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows one HTTP redirect step of a video address.
 */
public final class RedirectResolver {
    private RedirectResolver() {
    }

    /**
     * The address that url redirects to (its Location, made absolute), or null when it answers
     * without a redirect.
     */
    public static String resolve(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Redirects are not followed, so the Location of this single step can be read.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // HEAD asks for headers only, so no video body is downloaded.
            connection.setRequestMethod("HEAD");
            int code = connection.getResponseCode();
            // Any status outside 3xx, errors included, counts as no redirect.
            if (code < 300 || code >= 400) {
                return null;
            }
            String location = connection.getHeaderField("Location");
            if (location == null || location.isEmpty()) {
                return null;
            }
            // A relative Location is resolved against url, e.g. "/v.mp4" keeps url's scheme and
            // host.
            return new URL(new URL(url), location).toString();
        } finally {
            // Runs on every path, including thrown exceptions.
            connection.disconnect();
        }
    }
}
