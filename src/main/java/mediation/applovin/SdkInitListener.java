/*
 * Completes one SDK key's initialization for AppLovinInitializer when the SDK reports it is ready.
 * It marks the key done, then notifies every queued callback for that key and empties the queue.
 */
package mediation.applovin;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public final AppLovinInitializer initializer;
    public final String sdkKey;

    public SdkInitListener(AppLovinInitializer initializer, String sdkKey) {
        this.initializer = initializer;
        this.sdkKey = sdkKey;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration sdkConfiguration) {
        AppLovinInitializer appLovinInitializer = this.initializer;
        HashMap hashMap = appLovinInitializer.statuses;
        String sdkKey = this.sdkKey;
        // Status 2 is set before notifying, so a callback that calls initialize again for this key
        // is answered directly and not added to the list being iterated.
        hashMap.put(sdkKey, 2);
        ArrayList arrayList = (ArrayList) appLovinInitializer.pendingCallbacks.get(sdkKey);
        // The list is null only if the key never passed through initialize, which creates it.
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((InitCallback) it.next()).onInitializeSuccess(sdkKey);
            }
            // Clearing drops the notified callbacks; the emptied list stays mapped to the key.
            arrayList.clear();
        }
    }
}
