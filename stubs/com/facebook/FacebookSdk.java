// Stand-in for the Facebook SDK (sign-in and sharing): FacebookSdk. No app id is configured for the stand-in.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    private static String applicationId;
    private static Context applicationContext;
    private static final Executor executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "FacebookSdk");
        t.setDaemon(true);
        return t;
    });
    private FacebookSdk() {}
    public static String getApplicationId() { return applicationId; }
    public static void setApplicationId(String id) { applicationId = id; }
    /**
     * Unlike the SDK, reads no app id from the manifest.
     */
    public static void sdkInitialize(Context context) { applicationContext = context.getApplicationContext(); }
    public static Context getApplicationContext() { return applicationContext; }
    public static String getFacebookDomain() { return "facebook.com"; }
    /** The SDK's background executor. */
    public static Executor getExecutor() { return executor; }
}
