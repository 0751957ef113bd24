package unnamed;

import android.media.MediaMetadataRetriever;

/**
 * Hands media data to a metadata reader (setSource), and supplies its own value (get).
 */
public interface DataHandler {
    /**
     * The type of the source depends on the implementation.
     */
    void setSource(MediaMetadataRetriever retriever, Object source);

    Object get();
}
