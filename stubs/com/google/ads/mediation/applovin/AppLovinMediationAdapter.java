// Stand-in for the AdMob AppLovin mediation adapter: the SDK settings it builds.
package com.google.ads.mediation.applovin;

import android.content.Context;
import com.applovin.sdk.AppLovinSdkSettings;

public final class AppLovinMediationAdapter {
    private static AppLovinSdkSettings settings;
    private AppLovinMediationAdapter() {}
    public static synchronized AppLovinSdkSettings getSdkSettings(Context context) {
        if (settings == null) settings = new AppLovinSdkSettings(context);
        return settings;
    }
}
