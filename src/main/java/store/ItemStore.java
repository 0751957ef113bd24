package store;

import model.Item;

/**
 * Indexed store of items. Implementations decide how an index is mapped to a stored item.
 */
public interface ItemStore {

    /**
     * Removes all items.
     */
    void clear();

    /**
     * Inserts an item at the given index.
     *
     * @param index The item index.
     * @param item The item.
     */
    void insert(int index, Item item);

    /**
     * Get first item.
     */
    Item first();

    /**
     * Get last item.
     */
    Item last();

    /**
     * Sets an item at the given index.
     *
     * @param index The item index.
     * @param item The item.
     */
    void set(int index, Item item);

    /**
     * Whether the model contains an item for the given index.
     *
     * @param index The item index.
     * @return Whether the model contains item for the index.
     */
    boolean contains(int index);

    /**
     * Get an item at the given index.
     *
     * @param index The index to look up.
     * @return The item for the index.
     */
    Item get(int index);
}
