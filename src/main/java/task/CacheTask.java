package task;

import com.facebook.imagepipeline.producers.u7a4_2;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * A background task over a store ({@link u7a4_2} of the store role). Kind 19 reads the store's
 * entries: it hands back a copy of them, so that the consumer can take them over on the main thread.
 */
public final class CacheTask implements Callable<Object> {
    public final u7a4_2 cache;
    public final int kind;

    public CacheTask(u7a4_2 cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Anything other than a HashMap in the field gives an empty map.
        Object entries = cache.֏;
        if (entries instanceof HashMap) {
            // Copied under the map's own lock, so a writer locking the same map cannot change it
            // mid-copy, and the consumer gets a map no one else holds.
            synchronized (entries) {
                return new HashMap<>((HashMap<?, ?>) entries);
            }
        }
        return new HashMap<>();
    }
}
