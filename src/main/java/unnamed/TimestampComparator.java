package unnamed;

import java.util.Comparator;

/**
 * Orders timestamps, oldest first (kind 2).
 */
public final class TimestampComparator implements Comparator<Object> {
    public final int kind;

    public TimestampComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments must be Numbers or the cast throws; a null argument throws
        // NullPointerException.
        return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
    }
}
