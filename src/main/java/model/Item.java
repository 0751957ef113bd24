package model;

/**
 * An item kept in an ItemStore.
 */
public interface Item {
}
