// Stand-in for the AdMob AppLovin mediation adapter: the SDK settings it builds, and its rewarded-ad load callback.
package com.google.ads.mediation.applovin;

import android.content.Context;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

public final class AppLovinMediationAdapter {
    private static AppLovinSdkSettings settings;
    /** Told when a rewarded ad has loaded; hands back the ad's event callback. */
    public MediationAdLoadCallback<Object, MediationRewardedAdCallback> mediationAdLoadCallback;
    /** The event callback of the loaded rewarded ad. */
    public MediationRewardedAdCallback rewardedAdCallback;
    private AppLovinMediationAdapter() {}
    public static synchronized AppLovinSdkSettings getSdkSettings(Context context) {
        if (settings == null) settings = new AppLovinSdkSettings(context);
        return settings;
    }
}
