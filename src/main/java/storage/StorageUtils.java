package storage;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Where the app keeps the poster images it saves, and the uri other apps read such a file by. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The poster folder in the app's cache (made when missing), or null when it can't be made. */
    public static File getPosterDir(Context context) {
        File dir = new File(context.getCacheDir(), "poster");
        // Made only when missing; null when mkdirs fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** The content uri of the app's file provider for the file; a file uri where none is declared. */
    public static Uri getFileUri(Context context, File file) {
        try {
            // The authority is the package name plus ".fileprovider" and must match the provider
            // declared in the manifest.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
