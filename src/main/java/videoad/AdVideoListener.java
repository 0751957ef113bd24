package videoad;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import app.ads.AdHelper;

/**
 * Trims the short-video cache folder ({@link AdHelper#getSvCacheDir()}) off the main thread: the
 * least recently used files (lookups touch their modified time) are deleted until the folder is
 * under {@link #MAX_CACHE_BYTES}.
 */
public final class AdVideoListener extends Thread {
    /**
     * 200 MiB, i.e. 209,715,200 bytes.
     */
    static final long MAX_CACHE_BYTES = 200L * 1024 * 1024;

    public final AdHelper helper;

    public AdVideoListener(AdHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        File[] files = new File(AdHelper.getSvCacheDir()).listFiles();
        // listFiles gives null when the folder is missing or unreadable; then there is nothing to
        // trim.
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // Oldest modification first, so the least recently used files go first.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            // Stops once the folder is at or under the cap.
            if (total <= MAX_CACHE_BYTES) {
                break;
            }
            long length = file.length();
            // Only a successful delete lowers the total. A file that cannot be deleted is passed
            // over and the next is tried.
            if (file.delete()) {
                total -= length;
            }
        }
    }
}
