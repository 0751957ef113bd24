package report;

import android.content.Context;

import com.facebook.FacebookSdk;

import java.io.File;

/**
 * The folder ("instrument" in the cache folder) where error and crash reports wait to be sent.
 */
public final class ReportStore {
    public static final String DIR_NAME = "instrument";

    private ReportStore() {
    }

    /** The report folder, made if needed; null when the SDK has no context yet. */
    public static File getDirectory() {
        // Null until the SDK has its application context, so every caller must handle a null
        // folder.
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR_NAME);
        // An existing folder is returned as is; a failed mkdirs gives null rather than an unusable
        // path.
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    /** Deletes the report with the key; false when there was nothing to delete. */
    public static boolean remove(String key) {
        File dir = getDirectory();
        if (dir == null || key == null) {
            return false;
        }
        // delete() is false both when the file is missing and when it can't be removed.
        return new File(dir, key).delete();
    }
}
