package sdkad;

import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;

import adconfig.AdConfigManager;

import android.content.Context;
import android.content.Intent;

/** Opens the rewarded videos of the ad SDKs (the alliance rewarded-video screen). */
public final class SdkAdManager {
    private static SdkAdManager instance;

    private SdkAdManager() {
    }

    /**
     * synchronized so concurrent first calls create one instance.
     */
    public static synchronized SdkAdManager getInstance() {
        if (instance == null) {
            instance = new SdkAdManager();
        }
        return instance;
    }

    /**
     * The SDK cache description of an ad type ("feeds", "popup" …) that a request sends as its
     * sdk_cache; null when the config has none.
     */
    public AdSdkCache getFlag(String type) {
        // Reads adconfig.AdConfigManager, which is a different class from the
        // app.ads2.AdConfigManager used for intents.
        return AdConfigManager.getInstance().getCacheInfo(type);
    }

    /**
     * The intent that shows the source's rewarded video for the placement; null when the source is not
     * one of the supported alliances.
     */
    public static Intent createRewardedIntent(Context context, String adId, String from, String source, String placement, boolean disableProgress) {
        // Returns null for an unsupported source, so callers must check before startActivity.
        return app.ads2.AdConfigManager.createRewardedVideoIntent(context, adId, from, source, placement, disableProgress);
    }

    /** Same as createRewardedIntent. */
    public static Intent createRewardedVideoIntent(Context context, String adId, String from, String source, String placement, boolean disableProgress) {
        // Both names give the same intent.
        return createRewardedIntent(context, adId, from, source, placement, disableProgress);
    }
}
