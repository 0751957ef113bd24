package app.cache;

/**
 * Marks the callbacks that take part in ad click handling.
 */
public interface AdClickListener {
}
