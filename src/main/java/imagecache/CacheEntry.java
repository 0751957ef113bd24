package imagecache;

import refs.SharedReference;

/**
 * One entry of the image memory cache: its key, the cache's own reference to the value, how many
 * clients hold it, and whether the cache has dropped it (an orphan).
 */
public final class CacheEntry {
    public final Object key;
    public final SharedReference valueRef;
    /**
     * valueRef is released only once this is 0 and isOrphan is set.
     */
    public int clientCount;
    public boolean isOrphan;

    public CacheEntry(Object key, SharedReference valueRef) {
        this.key = key;
        this.valueRef = valueRef;
    }
}
