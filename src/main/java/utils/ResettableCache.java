package utils;

/**
 * A cache that can be emptied at once.
 */
public interface ResettableCache {
    /**
     * Drops every entry at once.
     */
    void reset();
}
