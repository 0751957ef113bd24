package app.cache;

import app.ads2.AdConfigManager;

/**
 * Reads the ad SDKs' cache state that content requests send as "sdk_cache", so the backend can
 * leave room for ads already loaded. The state is kept by the app's ad manager; before that is set
 * up there is no cache, which is sent as an empty string.
 */
public final class SdkCacheStore {

    private static final SdkCacheStore INSTANCE = new SdkCacheStore();

    private SdkCacheStore() {
    }

    public static SdkCacheStore getInstance() {
        return INSTANCE;
    }

    /** The JSON of the SDK ads cached for placement, or "" when there is none. */
    public String buildCacheJson(String placement) {
        // Read once into a local so the null check and the call see the same manager.
        AdConfigManager manager = AdConfigManager.appAdManager;
        if (manager == null) {
            return "";
        }
        String json = manager.buildCacheJson(placement);
        // A null answer from the manager is sent as an empty string too.
        return json == null ? "" : json;
    }
}
