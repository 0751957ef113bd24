/*
 * Loads one AppLovin interstitial through the SDK ad service and shows it in an interstitial
 * dialog. The load callback, going through AdCallbackBridge in mode 0, stores the received ad in
 * ad, and show then renders it; destroy clears both ad and dialog.
 */
package ads.applovin2;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import ads.loader.BaseAdLoader;

public final class AppLovinInterstitial extends BaseAdLoader {
    public static final int TYPE_INTERSTITIAL = 0;
    public Activity activity;
    public AppLovinAd ad;
    public AppLovinInterstitialAdDialog dialog;

    @Override // ads.loader.BaseAdLoader
    public final void destroy() {
        super.destroy();
        this.dialog = null;
        this.ad = null;
    }

    @Override // ads.loader.BaseAdLoader
    public final boolean isLoaded() {
        return this.loaded;
    }

    @Override // ads.loader.BaseAdLoader
    public final void loadAd() {
        System.currentTimeMillis();
        // Mode 0 makes the bridge cast its target back to this class and fill ad on success.
        AppLovinSdk.getInstance(this.activity.getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AdCallbackBridge(this, 0));
    }

    @Override // ads.loader.BaseAdLoader
    public final void show() {
        AppLovinAd appLovinAd = this.ad;
        if (appLovinAd != null) {
            this.dialog.showAndRender(appLovinAd);
        } else {
            // Reached before any ad is received or after destroy; reported as code 1004.
            onAdShowFailed(this, 1004, "AppLovinAd is null");
        }
    }

    public AppLovinInterstitial(String str, int i) {
        super(str, i);
    }
}
