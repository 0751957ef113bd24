package metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom keys of the crash report, each key and value cut to at most the maximum length.
 */
public final class KeysMap {
    public static final int MAX_ENTRIES = 64;

    public final int maxLength;
    public final Map<String, String> keys = new HashMap<>();

    public KeysMap(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Sets the key; false when the map is full and the key is new. */
    public synchronized boolean setKey(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        String sanitizedKey = sanitize(key);
        // A full map still takes updates to existing keys; only new keys are refused.
        if (keys.size() >= MAX_ENTRIES && !keys.containsKey(sanitizedKey)) {
            return false;
        }
        // A null value is stored as an empty string.
        String sanitizedValue = value == null ? "" : sanitize(value);
        // An unchanged value writes nothing and returns false.
        if (sanitizedValue.equals(keys.get(sanitizedKey))) {
            return false;
        }
        keys.put(sanitizedKey, sanitizedValue);
        return true;
    }

    public synchronized Map<String, String> getKeys() {
        return new HashMap<>(keys);
    }

    private String sanitize(String text) {
        String trimmed = text.trim();
        // Trimmed first, then cut; example: maxLength 4 turns " abcdef " into "abcd".
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }
}
