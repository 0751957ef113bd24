package sdkad;

import android.content.Context;
import android.content.Intent;

/** Opens the rewarded videos of the ad SDKs (the alliance rewarded-video screen). */
public final class SdkAdManager {
    private static SdkAdManager instance;

    private SdkAdManager() {
    }

    public static synchronized SdkAdManager getInstance() {
        if (instance == null) {
            instance = new SdkAdManager();
        }
        return instance;
    }

    /**
     * The intent that shows the source's rewarded video for the placement; null when the source is not
     * one of the supported alliances.
     */
    public static Intent createRewardedIntent(Context context, String adId, String from, String source, String placement, boolean disableProgress) {
        return app.ads2.AdConfigManager.createRewardedVideoIntent(context, adId, from, source, placement, disableProgress);
    }

    /** Same as createRewardedIntent. */
    public static Intent createRewardedVideoIntent(Context context, String adId, String from, String source, String placement, boolean disableProgress) {
        return createRewardedIntent(context, adId, from, source, placement, disableProgress);
    }
}
