package loader;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import modelloader.ModelCache;

/**
 * Loads web URLs (http and https) as a stream; the URL made from a model is kept in the model
 * cache so the same model is not parsed again.
 */
public final class CachedModelLoader implements Loader {
    private static final int TIMEOUT_MS = 2500;

    private final ModelCache cache;

    public CachedModelLoader(ModelCache cache) {
        this.cache = cache;
    }

    @Override
    public Object load(Object model) throws IOException {
        // Models that are not a Uri, String or URL give null, meaning not handled.
        String text = model instanceof Uri || model instanceof String || model instanceof URL
                ? model.toString() : null;
        if (text == null) {
            return null;
        }
        String scheme = Uri.parse(text).getScheme();
        // Only web URLs are loaded here; file and content uris give null.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return null;
        }
        // Keyed by text, so a Uri and a String with the same text share one entry.
        URL url = (URL) cache.get(text);
        if (url == null) {
            url = new URL(text);
            // new URL throws on malformed text, so only parsed URLs reach the cache.
            cache.put(text, url);
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Skips the HTTP cache, so every load goes to the network.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        int status = connection.getResponseCode();
        // Any status outside 200–299 fails: both 304 and 404 throw.
        if (status / 100 != 2) {
            connection.disconnect();
            throw new IOException("Http request failed with status code: " + status);
        }
        // The connection stays open while the caller reads the stream.
        InputStream stream = connection.getInputStream();
        return stream;
    }
}
