package settings;

/**
 * The "features" part of the crash-report settings: whether crash reports and ANR reports are
 * collected.
 */
public final class Features {
    public final boolean collectReports;
    public final boolean collectAnrs;

    /**
     * Both switches are fixed at construction; changed settings need a new Features.
     */
    public Features(boolean collectReports, boolean collectAnrs) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}
