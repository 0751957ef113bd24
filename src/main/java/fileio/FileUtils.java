package fileio;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * File helpers.
 */
public final class FileUtils {
    /** The buffer size used when writing files. */
    public static final int VALUE = 4096;

    private FileUtils() {
    }

    /**
     * The bytes taken by the file, or by all files under the directory.
     */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * Opens the file for writing (from the start), making its directory first when needed.
     */
    public static FileOutputStream openOutputStream(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
        return new FileOutputStream(file, false);
    }

    /**
     * The whole file as text in the charset.
     */
    public static String read(File file, Charset charset) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset);
        }
    }

    /** Writes the text to the file in the charset, replacing what it held. */
    public static void write(File file, String data, Charset charset) throws IOException {
        try (OutputStream out = openOutputStream(file)) {
            if (data != null) {
                out.write(data.getBytes(charset));
            }
        }
    }

    /** The whole file as text in the charset (same as {@link #read}). */
    public static String readToString(File file, Charset charset) throws IOException {
        return read(file, charset);
    }

    /**
     * The app's cache directory.
     */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getPath();
    }
}
