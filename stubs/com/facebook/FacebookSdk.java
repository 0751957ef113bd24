// Stand-in for the Facebook SDK (sign-in and sharing): FacebookSdk. No app id is configured for the stand-in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static Context applicationContext;
    private FacebookSdk() {}
    public static String getApplicationId() { return applicationId; }
    public static void setApplicationId(String id) { applicationId = id; }
    public static void sdkInitialize(Context context) { applicationContext = context.getApplicationContext(); }
    public static Context getApplicationContext() { return applicationContext; }
}
