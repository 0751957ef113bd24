package ad.sdk;

import adconfig.AdConfigManager;
import app.adcache.AdSdkBase;

/** Looks up the ad SDK caches of the ad registry by source name. */
public final class AdSdkManager {
    private static AdSdkManager instance;

    private AdSdkManager() {
    }

    public static synchronized AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    /** The source's SDK cache; null when the source has none. */
    public AdSdkBase getAdSdk(String source) {
        // Reads the registry on every call, so caches registered later are found. A source
        // switched off by registerSdk gives null.
        return AdConfigManager.getInstance().getSdk(source);
    }
}
