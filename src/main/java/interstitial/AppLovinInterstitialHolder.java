package interstitial;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import ads.loader.BaseAdLoader;

/**
 * An AppLovin interstitial of the "applovin" network (made by ads.applovin.AppLovinNetworkAdapter):
 * loadAd fetches the next interstitial, show renders it through interstitialAd, whose click and
 * display listeners report back to this loader. activity and interstitialAd are set before use.
 */
public final class AppLovinInterstitialHolder extends BaseAdLoader {
    public Activity activity;
    public AppLovinInterstitialAd interstitialAd;
    /** The loaded interstitial; null before a load succeeds and after destroy. */
    public AppLovinAd ad;

    public AppLovinInterstitialHolder(String unitId, int cacheSeconds) {
        super(unitId, cacheSeconds);
    }

    @Override
    public final boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public final void loadAd() {
        // activity must be set before loading. Only its application context reaches the SDK.
        AppLovinSdk.getInstance(this.activity.getApplicationContext()).getAdService()
                .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd received) {
                        // Stored before onAdLoaded so that a show called from that callback finds
                        // the ad.
                        ad = received;
                        onAdLoaded(AppLovinInterstitialHolder.this);
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        onAdFailed(AppLovinInterstitialHolder.this, errorCode, "failedToReceiveAd");
                    }
                });
    }

    @Override
    public final void show() {
        // Both the ad and the interstitial view are needed. If either is missing, show failure
        // 1004 is reported.
        if (this.ad != null && this.interstitialAd != null) {
            this.interstitialAd.showAndRender(this.ad);
        } else {
            onAdShowFailed(this, 1004, "AppLovinAd is null");
        }
    }

    @Override
    public final void destroy() {
        // After destroy, show reports failure 1004 until a new interstitial view and ad are set.
        super.destroy();
        this.interstitialAd = null;
        this.ad = null;
    }
}
