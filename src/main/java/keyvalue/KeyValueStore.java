package keyvalue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keys and values attached to crash reports (the user's custom keys or the internal ones).
 */
public final class KeyValueStore {
    private final Map<String, String> values = new HashMap<>();

    public synchronized void put(String key, String value) {
        // A repeated key replaces its earlier value.
        values.put(key, value);
    }

    /** An unchangeable copy of the current keys and values. */
    public synchronized Map<String, String> snapshot() {
        // Copied under the lock, so a snapshot already taken doesn't see later puts.
        return Collections.unmodifiableMap(new HashMap<>(values));
    }
}
