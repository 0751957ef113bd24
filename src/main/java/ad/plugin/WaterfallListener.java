package ad.plugin;

import app.ads.core.AdError2;

/**
 * Per-ad start, success and failure callbacks may repeat within one waterfall run.
 */
public interface WaterfallListener {
    void onWaterfallStart();

    void onAdLoadStart(MediationAd ad);

    void onAdLoadSuccess(MediationAd ad);

    /**
     * 某个广告加载失败。一个瀑布流中可能有多个广告
     */
    void onAdLoadFailed(MediationAd ad);

    /**
     * 瀑布流结束，无论结果如何。
     */
    void onWaterfallEnd();

    /**
     * 广告加载出错
     */
    void onAdError(AdError2 errorCode);
}
