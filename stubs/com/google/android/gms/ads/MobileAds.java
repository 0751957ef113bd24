// Stand-in for Google Mobile Ads (AdMob): MobileAds initialisation (nothing to set up).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static boolean initialized;
    private MobileAds() {}
    public static void initialize(Context context) { initialized = true; }
    public static boolean isInitialized() { return initialized; }
}
