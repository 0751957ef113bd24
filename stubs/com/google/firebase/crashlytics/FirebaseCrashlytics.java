// Stand-in for Firebase Crashlytics: logs and recorded exceptions go to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private FirebaseCrashlytics() {}
    public static FirebaseCrashlytics getInstance() { return INSTANCE; }
    public void log(String message) { Log.i("Crashlytics", message); }
    public void recordException(Throwable t) { Log.w("Crashlytics", t); }
    /**
     * These two do nothing here; Crashlytics attaches them to crash reports.
     */
    public void setUserId(String id) {}
    public void setCustomKey(String key, String value) {}
}
