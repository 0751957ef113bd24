package sources;

import android.net.Uri;

/**
 * Opens the data source of a URI.
 */
public interface UriOpener {
    /**
     * Maps a uri to its source; AssetSource is one such source.
     */
    UriSource open(Uri uri);
}
