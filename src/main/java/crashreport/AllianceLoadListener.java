package crashreport;

/**
 * The crash reporting settings: how many reports may be kept on disk.
 */
public interface AllianceLoadListener {
    /**
     * A limit on the number of stored reports; its range is not checked here.
     */
    int getMaxReports();
}
