/*
 * Loads one rewarded video and reports to BaseAd. On success it stores the ad, routes its
 * interaction events to a MultiCallback, then signals loaded. On error it wraps the code and
 * message in an AdError2. show needs a loaded ad and a current activity. show and destroy both set
 * consumed, which makes isAdInvalidated report true.
 */
package loaders;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import ad.plugin.BaseAd;
import ads.pangle.PangleAdPlugin;
import app.ads.core.AdError2;
import app.callback.MultiCallback;

/**
 * A Pangle rewarded video as a mediation ad. Its show, click, close and reward events reach it
 * through a MultiCallback of kind 8; it is shown over the plugin's current activity.
 */
public final class PangleAdLoader extends BaseAd {
    public final PangleAdPlugin plugin;
    public PAGRewardedAd rewardedAd;
    private long startLoadTime;

    public PangleAdLoader(PangleAdPlugin plugin, String placementId, int cacheValidTime) {
        super(placementId, cacheValidTime);
        this.plugin = plugin;
    }

    @Override
    public void loadAd() {
        // Stamped before the request goes out, so getStartLoadTime measures from the request
        // rather than from the callback.
        startLoadTime = System.currentTimeMillis();
        PAGRewardedAd.loadAd(placementId, new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(Object ad) {
                rewardedAd = (PAGRewardedAd) ad;
                // The interaction callback is attached before onAdLoaded, so events fired right
                // after loading already reach this ad.
                rewardedAd.setAdInteractionListener(new MultiCallback(PangleAdLoader.this, 8));
                PangleAdLoader.this.onAdLoaded(PangleAdLoader.this);
            }

            @Override
            public void onError(int code, String message) {
                onAdFailed(PangleAdLoader.this, new AdError2(code, message));
            }
        });
    }

    @Override
    public void show() {
        Activity activity = plugin.currentActivityFromList();
        if (rewardedAd == null || activity == null) {
            // Nothing is shown; the failure takes the same onAdFailed path as a failed load.
            onAdFailed(this, AdError2.INVALID);
            return;
        }
        // A shown video is used up: later isAdInvalidated calls report true.
        consumed = true;
        rewardedAd.show(activity);
    }

    @Override
    public void destroy() {
        consumed = true;
        listener = null;
        if (rewardedAd != null) {
            // Detaches the interaction callback and drops the ad, so a later show fails with
            // AdError2.INVALID.
            rewardedAd.setAdInteractionListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public boolean isAdInvalidated() {
        // && binds tighter than ||, so a consumed ad is invalid at any age. Otherwise a loaded ad
        // expires after ttlSeconds: with ttlSeconds 60, a load 61,000 ms ago gives true and one
        // 59,000 ms ago gives false.
        return consumed || adLoaded && loadTimeMillis != null
                && System.currentTimeMillis() - loadTimeMillis > ttlSeconds * 1000L;
    }

    @Override
    public long getStartLoadTime() {
        return startLoadTime;
    }
}
