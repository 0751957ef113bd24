package com.facebook.imagepipeline.producers;

/**
 * An append-only queue of notifications for a serialized observer: a chain of arrays of 4 items,
 * each array holding the next one at index 4. head is the first array, tail the one being filled.
 */
public final class ItemBuffer {
    public static final int CAPACITY = 4;

    public final Object head;
    public Object[] tail;
    public int offset;

    public ItemBuffer() {
        // Each array has one extra slot that holds the link to the next array.
        Object[] first = new Object[CAPACITY + 1];
        this.head = first;
        this.tail = first;
    }

    /** Appends an item; a full array gets a new one linked after it. */
    public void add(Object value) {
        // offset counts the items in tail. Items 0 to 3 fill head, and the fifth item makes a new
        // array, which is stored at head[4].
        if (offset == CAPACITY) {
            Object[] next = new Object[CAPACITY + 1];
            tail[CAPACITY] = next;
            tail = next;
            offset = 0;
        }
        tail[offset] = value;
        offset++;
    }
}
