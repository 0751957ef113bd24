package transport.runtime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An event ready to send: its transport name, optional code, encoded payload, the wall-clock and
 * uptime times it was logged at, and its metadata.
 */
public final class OnItemClickListener {
    public final String transportName;
    /**
     * Null when the event has no code.
     */
    public final Integer code;
    public final Object payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> metadata;

    public OnItemClickListener(String transportName, Integer code, Object payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        // Copied and made read-only, so later changes to the caller's map do not show. A null map
        // becomes an empty one.
        this.metadata = metadata == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(metadata));
    }
}
