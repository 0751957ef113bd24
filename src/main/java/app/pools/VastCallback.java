package app.pools;

/**
 * A value that reports its rank.
 */
public interface VastCallback {
    /**
     * Each implementer picks its own rank; nothing here bounds the number.
     */
    int getRank();
}
