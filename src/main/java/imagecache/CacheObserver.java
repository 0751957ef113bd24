package imagecache;

/**
 * Hears of lookups in the image memory cache: a key being stored, a hit and a miss.
 */
public interface CacheObserver {
    /**
     * store calls this after the value is cached, outside the cache lock.
     */
    void register(Object key);

    void onHit(Object key);

    void onMiss(Object key);
}
