package reporting;

import java.io.File;

import crashreport.Report;

/**
 * A crash report read from disk, with its session id (the file name) and the file it came from.
 */
public final class ReportFile {
    public final Report report;
    public final String sessionId;
    public final File file;

    /**
     * Stored as given; nothing checks that sessionId matches the file's name.
     */
    public ReportFile(Report report, String sessionId, File file) {
        this.report = report;
        this.sessionId = sessionId;
        this.file = file;
    }
}
