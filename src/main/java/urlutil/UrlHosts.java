package urlutil;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Host names of URLs.
 */
public final class UrlHosts {
    private UrlHosts() {
    }

    /** The host of the URL in lower case, or null when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        // Locale.ROOT keeps the lower-casing the same under every locale, such as Turkish.
        return host == null ? null : host.toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * The URL's host and each parent domain of it, most specific first: "a.b.example.com" gives
     * "a.b.example.com", "b.example.com", "example.com".
     */
    public static String[] getHostCandidates(URL url) {
        String host = url.getHost();
        if (host == null || host.isEmpty()) {
            // A URL without a host, such as a file URL, gives an empty array rather than null.
            return new String[0];
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        List<String> candidates = new ArrayList<>();
        candidates.add(host);
        int dot = host.indexOf('.');
        while (dot >= 0) {
            String parent = host.substring(dot + 1);
            // Stops before a single label, so "a.b.example.com" never yields "com".
            if (parent.indexOf('.') < 0) {
                break;
            }
            candidates.add(parent);
            // Moves one label to the right on each pass.
            dot = host.indexOf('.', dot + 1);
        }
        return candidates.toArray(new String[0]);
    }
}
