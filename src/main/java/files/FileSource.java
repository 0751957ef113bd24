package files;

import java.io.File;

/**
 * Where a requested file comes from (e.g. the cache or a download).
 */
public interface FileSource {
    File getFile(String key);
}
