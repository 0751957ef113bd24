package helpers;

import java.util.Map;

/**
 * One counted entry: the map entry it stands for (counted by its key).
 */
public final class CountedEntry {
    public final Map.Entry item;

    public CountedEntry(Map.Entry item) {
        this.item = item;
    }
}
