package pool;

import java.util.List;

/**
 * An entry of a grouped linked map: its key, the values kept under it, and its links in the
 * circular list (a new entry links to itself).
 */
public final class LinkedEntry {
    public final PoolKey key;
    public List<Object> values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(PoolKey key) {
        this.key = key;
        this.next = this;
        // Self-links make a lone entry a valid one-element ring, linkable and unlinkable without
        // null checks.
        this.prev = this;
    }
}
