/*
 * An Rx consumer that merges a loaded map result into the ֏ field of a StateHolderCallbacks and
 * then sets its ֈ flag.
 */
package consumer;

import com.facebook.imagepipeline.producers.StateHolderCallbacks;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * Takes a store's loaded entries over (kind 23): the entries are merged into the store, which is
 * then marked loaded.
 */
public final class CacheConsumer implements Consumer<Object> {
    public final StateHolderCallbacks cache;
    public final int kind;

    public CacheConsumer(StateHolderCallbacks cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        // A missing value or one that is not a HashMap is replaced by a new, empty HashMap, so
        // putAll always has a mutable target.
        if (!(cache.֏ instanceof HashMap)) {
            cache.֏ = new HashMap<>();
        }
        // A result that is not a Map adds nothing, but the flag below is still set.
        if (result instanceof Map) {
            ((HashMap<Object, Object>) cache.֏).putAll((Map<Object, Object>) result);
        }
        cache.ֈ = true;
    }
}
