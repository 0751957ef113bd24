// Stand-in for the MoPub SDK (com.mopub): MoPub's activity lifecycle hooks (nothing to track).
package com.mopub.common;

import android.app.Activity;

public final class MoPub {
    private MoPub() {}
    public static void onPause(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onStop(Activity activity) {}

    /** Whether the user's personal data may be collected: not without the user's consent, which the
     *  stand-in (no consent dialog, no consent server) never has. */
    public static boolean canCollectPersonalInformation() { return false; }
}
