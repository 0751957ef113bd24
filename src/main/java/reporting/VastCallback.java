package reporting;

/**
 * Gives the id that identifies this installation in crash reports.
 */
public interface VastCallback {
    /**
     * It identifies the installation in reports, so it should give the same id on every call.
     */
    String getInstallId();
}
