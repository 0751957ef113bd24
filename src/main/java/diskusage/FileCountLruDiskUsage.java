package diskusage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps a cache folder in bounds, least recently used files first out: at most maxCount files are kept. touch marks a file
 * as used and trims the folder it is in.
 */
public final class FileCountLruDiskUsage {
    public final int maxCount;

    public FileCountLruDiskUsage(int maxCount) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException("Max must be positive!");
        }
        this.maxCount = maxCount;
    }

    public synchronized void touch(File file) {
        if (file.exists()) {
            // Touched before sorting, so this file is the last one to be deleted.
            file.setLastModified(System.currentTimeMillis());
        }
        File dir = file.getParentFile();
        File[] listed = dir != null ? dir.listFiles() : null;
        // With no parent folder, or one that cannot be listed, nothing is trimmed.
        if (listed == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        for (File f : listed) {
            if (f.isFile()) {
                files.add(f);
            }
        }
        // Oldest modification time first, so those files go first.
        Collections.sort(files, Comparator.comparingLong(File::lastModified));
        long total = files.size();
        for (File f : files) {
            if (total <= maxCount) {
                break;
            }
            // A file that cannot be deleted still counts toward the total, and the next file is
            // tried.
            if (f.delete()) {
                total -= 1;
            }
        }
    }
}
