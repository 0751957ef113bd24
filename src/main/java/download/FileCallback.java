package download;

import java.io.File;

/**
 * Told when the file that a request waits for is on disk: {@link #onFileReady} gets the file.
 */
public interface FileCallback {

    /**
     * Called once the file exists; the argument names that file.
     */
    void onFileReady(File file);
}
