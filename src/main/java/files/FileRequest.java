package files;

import java.io.File;

/**
 * A request for a file: once it is ready, the file and its source are set and onReady runs.
 */
public final class FileRequest {
    public final String key;
    public FileSource source;
    public File file;
    public Runnable onReady;

    public FileRequest(String key, Runnable onReady) {
        this.key = key;
        this.onReady = onReady;
    }

    public boolean isReady() {
        return file != null;
    }
}
