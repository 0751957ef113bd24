package storage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import crashreport.AllianceLoadListener;
import sharebase.FacebookShareCallbackManager;

/**
 * The crash reports kept on disk (in the report folder) until they are sent; the settings cap
 * how many are kept.
 */
public final class ReportStore {
    public final FacebookShareCallbackManager fileStore;
    public final AllianceLoadListener settings;

    public ReportStore(FacebookShareCallbackManager fileStore, AllianceLoadListener settings) {
        this.fileStore = fileStore;
        this.settings = settings;
    }

    /** The stored reports, newest first, at most as many as the settings allow. */
    public ArrayList<File> listReports() {
        ArrayList<File> reports = new ArrayList<>();
        File dir = report.ReportStore.getDirectory();
        // Only plain files count; listFiles gives null when the folder is missing or unreadable,
        // and the list is then empty.
        File[] files = dir != null ? dir.listFiles(File::isFile) : null;
        if (files == null) {
            return reports;
        }
        // Newest first by modification time, so the cap keeps the latest reports.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        // Without settings every file is returned; a maximum of 0 or less returns none.
        int max = settings != null ? settings.getMaxReports() : files.length;
        for (File file : files) {
            if (reports.size() >= max) {
                break;
            }
            reports.add(file);
        }
        return reports;
    }

    public static String readFile(File file) throws IOException {
        // The whole file is read into memory and decoded as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
