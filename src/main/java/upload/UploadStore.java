package upload;

import java.io.File;

/**
 * The folder of log files waiting to be uploaded. {@link #refresh} turns each finished log file of
 * the folder into an upload file (name starting with "upload"); a file still being written (name
 * ending in ".tmp") is left alone. The uploader lists the upload files and sends each one.
 */
public final class UploadStore {
    public final String directoryPath;

    public UploadStore(String directoryPath) {
        this.directoryPath = directoryPath;
        if (directoryPath != null) {
            // The result of mkdirs is not checked; a missing folder later makes listFiles give
            // null.
            new File(directoryPath).mkdirs();
        }
    }

    public synchronized void refresh() {
        if (directoryPath == null) {
            return;
        }
        File[] files = new File(directoryPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // Files already renamed are skipped, so repeated refreshes never rename a file twice.
            if (file.isFile() && !name.startsWith("upload") && !name.endsWith(".tmp")) {
                // "app.log" becomes "upload_<millis>_app.log"; if the rename fails, the file is
                // tried again on the next refresh.
                file.renameTo(new File(directoryPath, "upload_" + System.currentTimeMillis() + "_" + name));
            }
        }
    }

    /** The upload file of this name. */
    public File file(String fileName) {
        return new File(directoryPath, fileName);
    }

    /** Drops an upload file once it is sent. */
    public synchronized boolean remove(String fileName) {
        // False when no folder is set or the file could not be deleted.
        return directoryPath != null && file(fileName).delete();
    }
}
