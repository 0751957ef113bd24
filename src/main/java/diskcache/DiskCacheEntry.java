package diskcache;

import com.google.firebase.messaging.DiskCacheEditor;

import java.io.File;

/**
 * Files for one key: value i lives in key.i and is written first to key.i.tmp.
 */
public final class DiskCacheEntry {
    public final DiskCache cache;
    public final String key;

    /**
     * Lengths of this entry's files.
     */
    public final long[] lengths;
    public final File[] cleanFiles;

    /**
     * Memoized File objects for this entry while to be saved to.
     */
    public final File[] dirtyFiles;

    /**
     * True if this entry has ever been published.
     */
    public boolean readable;

    /**
     * The ongoing edit or null if this entry is not being edited.
     */
    public DiskCacheEditor currentEditor;

    public DiskCacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;

        // All three arrays have valueCount slots, one per value index.
        lengths = new long[cache.valueCount];
        cleanFiles = new File[cache.valueCount];
        dirtyFiles = new File[cache.valueCount];

        // Re-use the same builder for all file names.
        StringBuilder fileBuilder = new StringBuilder(key);
        fileBuilder.append('.');
        // Length after "key." so each pass trims back to it; for key abc and index 2 this gives
        // abc.2 and abc.2.tmp.
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < cache.valueCount; i++) {
            fileBuilder.append(i);
            cleanFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.append(".tmp");
            dirtyFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.setLength(truncateTo);
        }
    }

    /**
     * Each length follows a space, so lengths 5 and 12 give " 5 12"; no values give an empty
     * string.
     */
    public final String lengthsToString() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }
}
