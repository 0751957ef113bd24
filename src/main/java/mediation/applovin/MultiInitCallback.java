/*
 * Collects the SDK keys that have initialized and reports overall completion when the collected
 * set equals the required set.
 */
package mediation.applovin;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

import java.util.HashSet;

public final class MultiInitCallback implements InitCallback {
    public final InitializationCompleteCallback completionCallback;
    public final HashSet initialized;
    public final HashSet required;

    public MultiInitCallback(HashSet initialized, HashSet required, InitializationCompleteCallback completionCallback) {
        this.initialized = initialized;
        this.required = required;
        this.completionCallback = completionCallback;
    }

    @Override // mediation.applovin.InitCallback
    public final void onInitializeSuccess(String sdkKey) {
        HashSet hashSet = this.initialized;
        // Completion depends on set equality, not count. With required {A, B}, adding A then B
        // fires on B. Once an unrequired key C is added, the set only grows, so it can never equal
        // the required set.
        hashSet.add(sdkKey);
        if (hashSet.equals(this.required)) {
            this.completionCallback.onInitializationSucceeded();
        }
    }
}
