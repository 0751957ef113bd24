package app.image4;

/** Diagnostics data for a cache entry. */
public final class CacheEntryInfo {
    public final long entrySize;
    /**
     * Both values are fixed at construction.
     */
    public final long lastModified;

    public CacheEntryInfo(long key, long entrySize, long lastModified) {
        this.entrySize = entrySize;
        this.lastModified = lastModified;
    }
}
