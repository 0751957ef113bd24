/*
 * call copies the cache's ֏ map while holding that map's lock and returns the copy; call does not
 * branch on kind.
 */
package task;

import com.facebook.imagepipeline.producers.StateHolderCallbacks;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * A background task over a store ({@link StateHolderCallbacks} of the store role). Kind 19 reads the store's
 * entries: it hands back a copy of them, so that the consumer can take them over on the main thread.
 */
public final class CacheTask implements Callable<Object> {
    public final StateHolderCallbacks cache;
    public final int kind;

    public CacheTask(StateHolderCallbacks cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public Object call() {
        Object entries = cache.֏;
        // When ֏ is not a HashMap, null included, an empty map is returned instead of failing.
        if (entries instanceof HashMap) {
            // Copying under the map's own lock keeps writers that lock the same map from changing
            // it mid-copy.
            synchronized (entries) {
                return new HashMap<>((HashMap<?, ?>) entries);
            }
        }
        return new HashMap<>();
    }
}
