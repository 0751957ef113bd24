package bitmappool;

import java.util.LinkedList;

/**
 * One size bucket of the bitmap pool, a node of the pool's most-recently-used list: its size key
 * (videoId), its bitmaps (videoTitleMap), and the links to the previous node (prev) and the next
 * one (subscribe).
 */
public final class BitmapPoolEntry {
    public BitmapPoolEntry prev;
    public final int videoId;
    public final LinkedList<Object> videoTitleMap;
    public BitmapPoolEntry subscribe;

    /**
     * Links are stored as given, with no check against the neighbours' own links.
     */
    public BitmapPoolEntry(BitmapPoolEntry prev, int key, LinkedList<Object> values, BitmapPoolEntry next) {
        this.prev = prev;
        this.videoId = key;
        this.videoTitleMap = values;
        this.subscribe = next;
    }

    @Override
    public String toString() {
        // Only the size key is printed, not the bitmaps.
        return "LinkedEntry(key: " + videoId + ")";
    }
}
