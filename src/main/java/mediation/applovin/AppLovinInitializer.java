/*
 * Starts AppLovin SDK initialization once per SDK key, while any number of callers wait for it.
 * For each key, statuses holds 0 (registered), 1 (initializing) or 2 (done). pendingCallbacks
 * queues callers until SdkInitListener sets the status to 2 and drains the queue. Callers arriving
 * after completion are answered at once.
 */
package mediation.applovin;

import android.content.Context;

import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppLovinInitializer {
    public static AppLovinInitializer instance;
    public final HashMap statuses;
    public final HashMap pendingCallbacks;

    public static AppLovinInitializer getInstance() {
        if (instance == null) {
            instance = new AppLovinInitializer();
        }
        return instance;
    }

    public AppLovinInitializer() {
        this.statuses = new HashMap();
        this.pendingCallbacks = new HashMap();
    }

    public final void initialize(Context context, String sdkKey, InitCallback initCallback) {
        HashMap hashMap = this.statuses;
        if (!hashMap.containsKey(sdkKey)) {
            hashMap.put(sdkKey, 0);
            this.pendingCallbacks.put(sdkKey, new ArrayList());
        }
        // The key is already initialized, so the caller is answered immediately and nothing is
        // queued.
        if (Integer.valueOf(2).equals(hashMap.get(sdkKey))) {
            initCallback.onInitializeSuccess(sdkKey);
            return;
        }
        ((ArrayList) this.pendingCallbacks.get(sdkKey)).add(initCallback);
        // Initialization is already in flight; the callback just waits in the queue for
        // SdkInitListener.
        if (Integer.valueOf(1).equals(hashMap.get(sdkKey))) {
            return;
        }
        // The key is marked in progress before the SDK starts. For example, with two calls for key
        // K, the first sets 1 and starts the SDK, the second sees 1 and only queues, and both
        // later get onInitializeSuccess(K).
        hashMap.put(sdkKey, 1);
        ApplovinAdapter.log(3, "Attempting to initialize SDK with SDK Key: " + sdkKey);
        AppLovinSdkSettings sdkSettings = AppLovinMediationAdapter.getSdkSettings(context);
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(sdkKey, sdkSettings, context);
        appLovinSdk.setPluginVersion("11.5.5.0");
        appLovinSdk.setMediationProvider("admob");
        appLovinSdk.initializeSdk(new SdkInitListener(this, sdkKey));
    }
}
