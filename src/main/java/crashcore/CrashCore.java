package crashcore;

/**
 * The crash reporter's state: when it started (log times count from it) and its worker.
 */
public final class CrashCore {
    /**
     * Set once at construction; log times are measured from this moment.
     */
    public final long startTime = System.currentTimeMillis();
    public final CrashController controller = new CrashController();
}
