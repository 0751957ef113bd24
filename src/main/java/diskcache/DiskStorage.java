package diskcache;

import java.io.File;
import java.util.Locale;

import app.image3.EmptyAction;
import app.image4.CacheMarker;

/**
 * Disk storage of cached resources under rootDirectory. Files live in versionDirectory
 * ("v2.ols100.&lt;version&gt;"), spread over 100 shard subdirectories by the hash of the resource
 * id; a resource is "&lt;id&gt;.cnt" once written and "&lt;id&gt;.&lt;n&gt;.tmp" while it is written.
 */
public final class DiskStorage implements CacheMarker {
    public static final String CONTENT = ".cnt";
    public static final String TEMP = ".tmp";
    private static final int SHARDS = 100;

    public final File rootDirectory;
    public final File versionDirectory;
    public final EmptyAction errorLogger;

    public DiskStorage(File rootDirectory, int version, EmptyAction errorLogger) {
        this.rootDirectory = rootDirectory;
        this.errorLogger = errorLogger;
        // Example: version 3 gives "v2.ols100.3". The null locale keeps the digits unlocalized.
        this.versionDirectory = new File(rootDirectory, String.format((Locale) null, "%s.ols%d.%d", "v2", SHARDS, version));
    }

    /** A file's type (CONTENT or TEMP) and resource id, taken from its name. */
    public static final class FileInfo {
        public final String type;
        public final String resourceId;

        FileInfo(String type, String resourceId) {
            this.type = type;
            this.resourceId = resourceId;
        }
    }

    /**
     * The type and resource id of a file of this storage, or null when the name is not one of
     * its files or the file is not in the shard directory its id belongs in.
     */
    public static FileInfo parseFileInfo(DiskStorage storage, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A dot at position 0 means a name like ".cnt" with no id, which is refused.
        if (dot <= 0) {
            return null;
        }
        String extension = name.substring(dot);
        String type = CONTENT.equals(extension) ? CONTENT : TEMP.equals(extension) ? TEMP : null;
        if (type == null) {
            return null;
        }
        String resourceId = name.substring(0, dot);
        // A reference comparison works here because type is always one of the two constants.
        if (type == TEMP) {
            // A temp name carries a counter before the extension: "abc.3.tmp" gives the id "abc".
            int counter = resourceId.lastIndexOf('.');
            if (counter <= 0) {
                return null;
            }
            resourceId = resourceId.substring(0, counter);
        }
        // Example: an id whose hashCode is -205 gives -5, then 5, so the file must sit in shard
        // "5".
        File shard = new File(storage.versionDirectory, String.valueOf(Math.abs(resourceId.hashCode() % SHARDS)));
        // A file in any other directory is not treated as belonging to this storage.
        return shard.equals(file.getParentFile()) ? new FileInfo(type, resourceId) : null;
    }
}
