package report;

/**
 * A stored error or crash report: its file name (key) and when it was made (ms, may be absent).
 */
public class ReportEntry {
    public final String key;
    /**
     * Boxed so an absent creation time can be null; check it before unboxing.
     */
    public final Long createdAt;

    public ReportEntry(String key, Long createdAt) {
        this.key = key;
        this.createdAt = createdAt;
    }

    public String getKey() {
        return key;
    }

    public Long getCreatedAt() {
        return createdAt;
    }
}
