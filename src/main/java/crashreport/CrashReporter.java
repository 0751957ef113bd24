package crashreport;

import crashcore.CrashCore;

/**
 * The app's crash reporter component (found through AppComponents).
 */
public final class CrashReporter {
    /**
     * Each reporter makes its own core, so the start time is this object's creation time.
     */
    public final CrashCore core = new CrashCore();
}
