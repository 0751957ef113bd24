// Stand-in for the MoPub SDK (com.mopub): MoPub's activity lifecycle hooks (nothing to track).
package com.mopub.common;

import android.app.Activity;

public final class MoPub {
    private MoPub() {}
    public static void onPause(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onStop(Activity activity) {}
}
