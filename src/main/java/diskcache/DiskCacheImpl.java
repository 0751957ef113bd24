package diskcache;

import com.facebook.cache.disk.FileCache;

/**
 * The image pipeline's disk cache; {@link #cacheStats} answers its size in bytes.
 */
public final class DiskCacheImpl implements DiskCacheHolder {
    public final FileCache cacheStats;

    public DiskCacheImpl(FileCache cacheStats) {
        // Holds the given cache; size queries go straight to it.
        this.cacheStats = cacheStats;
    }
}
