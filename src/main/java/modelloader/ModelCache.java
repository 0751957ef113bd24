package modelloader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used cache of the keys made from models, holding at most the given number of
 * entries.
 */
public final class ModelCache {
    private final long maxSize;
    /**
     * Access order (true) makes iteration start at the least recently used entry.
     */
    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>(16, 0.75f, true);

    public ModelCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Object get(Object model) {
        return entries.get(model);
    }

    public synchronized void put(Object model, Object value) {
        entries.put(model, value);
        // Evicts from the least recently used end until at most maxSize remain; a cap of zero
        // keeps nothing.
        while (entries.size() > maxSize) {
            Map.Entry<Object, Object> eldest = entries.entrySet().iterator().next();
            entries.remove(eldest.getKey());
        }
    }

    public synchronized void clear() {
        entries.clear();
    }
}
