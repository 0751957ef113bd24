package mapping;

/**
 * A mapped index: the value that a position stands for.
 */
public final class IndexEntry {
    /**
     * Set once at construction; the entry never changes.
     */
    public final int value;

    public IndexEntry(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
