package diskcache;

import java.io.File;

/**
 * A cache on disk: the folder that holds its files and how many values each entry has.
 */
public final class DiskCache {
    public final File directory;
    public final int valueCount;

    public DiskCache(File directory, int valueCount) {
        // Each entry needs at least one value; zero or a negative count fails at construction.
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        this.directory = directory;
        this.valueCount = valueCount;
    }
}
