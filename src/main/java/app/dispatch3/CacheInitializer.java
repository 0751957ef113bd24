/*
 * Runnable singleton that, unless ErrorReporter disables it, sets AppState.sessionId from
 * CommonUtils.getDeviceId when it is still null, reporting any Throwable to ErrorReporter instead
 * of throwing it.
 */
package app.dispatch3;

import app.error.ErrorReporter;
import app.image.CommonUtils;

public final class CacheInitializer implements Runnable {
    public static final CacheInitializer instance = new CacheInitializer();

    @Override
    public final void run() {
        if (!ErrorReporter.isDisabled(CacheInitializer.this)) {
            try {
                String tmp = AppState.currentPage;
                if (AppState.sessionId == null)
                    AppState.sessionId = CommonUtils.getDeviceId();
            } catch (Throwable ex) {
                ErrorReporter.report(CacheInitializer.this, ex);
            }
        }
    }
}
