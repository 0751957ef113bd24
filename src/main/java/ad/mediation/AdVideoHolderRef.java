/*
 * Waterfall callback bound to one RewardedVideoManager. On a load, and on most errors, it first
 * releases the manager's listener for its source and placement through AdConfigManager, then has
 * the manager request again. A load passes the current SDK cache into requestAdvert. The rewarded,
 * closed, shown and clicked callbacks do nothing.
 */
package ad.mediation;

import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;
import adconfig.AdConfigManager;
import ad.plugin.AdPluginManager;
import ad.plugin.MediationAd;
import ad.plugin.WaterfallListener;
import app.ads.core.AdError2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Waterfall listener that asks its RewardedVideoManager to request again when an ad is loaded or
 * fails.
 */
public final class AdVideoHolderRef implements WaterfallListener {

    /** The executor the rewarded-video prefetch work shares. */
    public static final ExecutorService sharedExecutor = Executors.newCachedThreadPool();

    public final RewardedVideoManager owner;

    public AdVideoHolderRef(RewardedVideoManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdRewarded() {

    }

    @Override
    public void onAdLoaded() {
        AdPluginManager.getInstance();
        AdSdkCache sdkAdCache = AdConfigManager.getInstance().getCache();
        AdPluginManager.getInstance();
        RewardedVideoManager adHolder = owner;
        // The release uses the manager's current sourceName, placement and listener and happens
        // before requestAdvert, so the old registration is dropped before the next request starts.
        AdConfigManager.getInstance().releaseListener(adHolder.sourceName, adHolder.placement, adHolder.listener);

        adHolder.requestAdvert(sdkAdCache);
    }

    @Override
    public void onAdError(AdError2 errorMsg) {

        RewardedVideoManager adHolder = owner;
        boolean dispose = "mediation".equals(adHolder.sourceName);
        // For the source named "mediation", a TIMEOUT or INVALID error ends here with no release
        // and no new request. Every other source, and any other error, falls through to the retry
        // below.
        if (dispose && (errorMsg.equals(AdError2.TIMEOUT) || errorMsg.equals(AdError2.INVALID))) {
            return;
        }
        AdPluginManager.getInstance();
        AdConfigManager.getInstance().releaseListener(adHolder.sourceName, adHolder.placement, adHolder.listener);
        // Other errors retry with a null cache, unlike the loaded path.
        adHolder.requestAdvert(null);
    }

    @Override
    public void onAdClosed(MediationAd ad) {

    }

    @Override
    public void onAdShown(MediationAd ad) {

    }

    @Override
    public void onAdClicked(MediationAd ad) {

    }
}
