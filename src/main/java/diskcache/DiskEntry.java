package diskcache;

import java.io.File;

/**
 * One content file of the disk storage and the resource id it holds.
 */
public final class DiskEntry {
    public final File file;
    public final String resourceId;

    public DiskEntry(File file, String resourceId) {
        // The id is kept as given, not read back from the file name.
        this.file = file;
        this.resourceId = resourceId;
    }
}
