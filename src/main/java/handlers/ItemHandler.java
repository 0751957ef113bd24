package handlers;

/**
 * Reads the int value of an item, and makes the map the items are kept in.
 */
public interface ItemHandler {
    int getIntValue(Object item);

    Object a();
}
