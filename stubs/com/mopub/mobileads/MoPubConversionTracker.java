// Stand-in for the MoPub SDK: MoPubConversionTracker; app opens are only remembered.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {
    private final Context context;
    public MoPubConversionTracker(Context context) { this.context = context; }
    public void reportAppOpen(boolean sessionTracker) {
        context.getSharedPreferences("standin_mopub", Context.MODE_PRIVATE).edit().putBoolean("app_open_reported", true).apply();
    }
}
