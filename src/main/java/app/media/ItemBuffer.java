package app.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffered items with a count of them that is reset to the items' total under the buffer's lock.
 */
public class ItemBuffer {
    public final List<Object> items = new ArrayList<>();
    /**
     * Set to the size of items under the buffer's lock; it does not follow them on its own.
     */
    public int count;
}
