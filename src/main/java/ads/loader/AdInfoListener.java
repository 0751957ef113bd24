/*
 * Receives per-AdInfo callbacks: two kinds of error with a code and message, progress, and reward.
 */
package ads.loader;

import com.xb.topnews.ad.baseplugin.bean.AdInfo;

public interface AdInfoListener {
    void onAdError(AdInfo info, int code, String message);

    void onAdLoadError(AdInfo info, int code, String message);

    void onAdProgress(AdInfo info, long progress);

    void onAdReward(AdInfo info);
}
