/*
 * Small file helpers: closing streams while ignoring errors, deleting a file tree, and copying a
 * stream into a file.
 */
package app.common;

import com.calvedor.app.NewsApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class IoUtils {
    static {
        // Loading this class reads the application's package name and drops it, so the application
        // instance must exist first or class initialization fails.
        NewsApplication.getInstance().getApplicationContext().getPackageName();
    }

    /**
     * Null is ignored, and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException iOException) {
        }
    }

    /**
     * Deletes depth-first: children go before their directory, which can only be removed once it
     * is empty. Failed deletes are not reported.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            file.delete();
            return;
        }
        for (File file2 : files) {
            deleteRecursively(file2);
        }
        file.delete();
    }

    /**
     * Returns true only when the whole stream was copied up to end-of-stream. An existing file is
     * deleted first; if that fails, nothing is written and the result is false. Both streams are
     * closed in every case, so the caller gives up the input stream. Any exception, including a
     * file with no parent path, gives false and may leave a partial file.
     */
    public static boolean writeStreamToFile(InputStream inputStream, File file) {
        FileOutputStream fileOutputStream = null;
        boolean success = false;
        try {
            try {
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists() && inputStream != null) {
                    // Creates missing parent folders without checking the result; a failure shows
                    // up when the output stream opens.
                    new File(file.getParent()).mkdirs();
                    byte[] buffer = new byte[1024];
                    fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            success = true;
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
            } catch (Exception e) {
            }
            return success;
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
        }
    }
}
