package storage;

import android.content.Context;

import java.io.File;

/**
 * A folder of the app's files where settings and reports are kept.
 */
public final class FileStore {
    /**
     * Held as Object, but getDirectory casts it back, so it must be a File; both constructors pass
     * one.
     */
    public final Object directory;

    public FileStore(File directory) {
        this.directory = directory;
    }

    public FileStore(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // Made only when missing; this does not check whether mkdirs succeeded.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.directory = dir;
    }

    public File getDirectory() {
        return (File) directory;
    }
}
