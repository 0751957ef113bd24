package app.filelog;

import java.io.File;

import app.storage.FileBackupStore;

/**
 * The file that stat events are appended to, one JSON object a line, before upload. When it grows
 * too large it is handed to the upload queue ({@link #upload}): renamed to the next free
 * "upload_N.txt" slot of its folder, where the stats flush picks it up.
 */
public final class FileEventLog {

    public final String directory;
    public final String path;
    /** The log file; null when its folder cannot be created, and events then stay in memory. */
    public final File writer;

    public FileEventLog(String directory, String name) {
        this.directory = directory;
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        this.path = file.getAbsolutePath();
        this.writer = dir.isDirectory() ? file : null;
    }

    /** Moves the current log to the upload queue; the next event starts a new file. */
    public void upload() {
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            file.renameTo(FileBackupStore.nextUploadFile(directory));
        }
    }
}
