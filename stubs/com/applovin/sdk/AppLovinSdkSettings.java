// Stand-in for the AppLovin SDK: AppLovinSdkSettings.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkSettings {
    private boolean verbose;
    public AppLovinSdkSettings(Context context) {}
    public void setVerboseLogging(boolean verbose) { this.verbose = verbose; }
    public boolean isVerboseLoggingEnabled() { return verbose; }
}
