package vast;

import android.net.Uri;

import sources.UriOpener;
import sources.UriSource;

/**
 * Loads file, content and android.resource uris through the opener.
 */
public final class UriVastLoader implements VastLoader {
    public final UriOpener opener;

    public UriVastLoader(UriOpener opener) {
        this.opener = opener;
    }

    public boolean handles(Uri uri) {
        String scheme = uri.getScheme();
        // Asset uris are file uris too, so they pass this check as well as AssetVastLoader's.
        return "file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme);
    }

    public UriSource load(Uri uri) {
        return opener.open(uri);
    }
}
