package diskusage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps a cache folder in bounds, least recently used files first out: the total size of the files stays within maxSize bytes. touch marks a file
 * as used and trims the folder it is in.
 */
public final class SizeLruDiskUsage {
    public final long maxSize;

    public SizeLruDiskUsage(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max must be positive!");
        }
        this.maxSize = maxSize;
    }

    public synchronized void touch(File file) {
        if (file.exists()) {
            // Touched before sorting, so this file is the last one to be deleted.
            file.setLastModified(System.currentTimeMillis());
        }
        File dir = file.getParentFile();
        File[] listed = dir != null ? dir.listFiles() : null;
        if (listed == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        for (File f : listed) {
            if (f.isFile()) {
                files.add(f);
            }
        }
        Collections.sort(files, Comparator.comparingLong(File::lastModified));
        // Example: oldest first, sizes 40, 30 and 50 with maxSize 80 total 120. Deleting the 40
        // leaves 80, which fits.
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            // The length is read before deletion, because a deleted file reports 0.
            long length = f.length();
            // A file that cannot be deleted still counts toward the total, and the next file is
            // tried.
            if (f.delete()) {
                total -= length;
            }
        }
    }
}
