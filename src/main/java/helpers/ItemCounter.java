package helpers;

/**
 * Counts how often an item was seen.
 */
public interface ItemCounter {
    int count(Object item);
}
