package com.calvedor.app;

/**
 * On-screen translation: texts are translated by the separate translation service app, which
 * answers with the "com.xb.translateservice.trans_texts" broadcast. It is on when that app is
 * installed.
 */
public final class Translation {
    public static final String SERVICE_PACKAGE = "com.xb.translateservice";

    private static Boolean sEnabled;

    private Translation() {
    }

    public static boolean isEnabled() {
        // Checked once and then cached for the process. A call made before the application exists
        // caches false.
        if (sEnabled == null) {
            NewsApplication app = NewsApplication.getInstance();
            sEnabled = app != null && AdEventHelper.isAppInstalled(app, SERVICE_PACKAGE);
        }
        return sEnabled;
    }
}
