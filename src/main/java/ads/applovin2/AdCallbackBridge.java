/*
 * Adapts AppLovin SDK load, display, click, reward and video-playback callbacks onto one target
 * object. The mode given at construction decides how load results are routed. Mode 0 treats the
 * target as an AppLovinInterstitial and stores the received ad on it. Any other mode treats it as
 * an InterstitialAdHolder and wraps failures in AdError2. Display, click and playback-end
 * callbacks cast the target to InterstitialAdHolder whatever the mode, and the reward and
 * playback-start callbacks do nothing.
 */
package ads.applovin2;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Map;

import ads.holder.InterstitialAdHolder;
import app.ads.core.AdError2;

public final class AdCallbackBridge implements AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener, AppLovinAdClickListener {
    /**
     * Receives every forwarded event; its runtime type must match what the mode and each callback
     * cast it to, or a ClassCastException is thrown.
     */
    public final Object target;
    /**
     * 0 selects AppLovinInterstitial routing for load callbacks; every other value selects
     * InterstitialAdHolder routing.
     */
    public final int mode;

    public AdCallbackBridge(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public void adDisplayed(AppLovinAd appLovinAd) {
        InterstitialAdHolder interstitialAdHolder = (InterstitialAdHolder) this.target;
        interstitialAdHolder.onAdShown(interstitialAdHolder);
    }

    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public void adHidden(AppLovinAd appLovinAd) {
    }

    @Override // com.applovin.sdk.AppLovinAdClickListener
    public void adClicked(AppLovinAd appLovinAd) {
        InterstitialAdHolder interstitialAdHolder = (InterstitialAdHolder) this.target;
        interstitialAdHolder.onAdClicked(interstitialAdHolder);
    }

    @Override // com.applovin.sdk.AppLovinAdLoadListener
    public final void failedToReceiveAd(int i) {
        switch (this.mode) {
            case 0:
                // Mode 0 forwards the raw SDK error code with a null message.
                AppLovinInterstitial appLovinInterstitial = (AppLovinInterstitial) this.target;
                appLovinInterstitial.onAdFailed(appLovinInterstitial, i, null);
                return;
            default:
                // Other modes wrap the code in AdError2 with a null second argument, so the holder
                // gets one error object instead of a bare code.
                AdError2 adError2 = new AdError2(i, null);
                InterstitialAdHolder interstitialAdHolder = (InterstitialAdHolder) this.target;
                interstitialAdHolder.onAdFailed(interstitialAdHolder, adError2);
                return;
        }
    }

    @Override // com.applovin.sdk.AppLovinAdLoadListener
    public final void adReceived(AppLovinAd appLovinAd) {
        switch (this.mode) {
            case 0:
                AppLovinInterstitial appLovinInterstitial = (AppLovinInterstitial) this.target;
                // The ad is stored before onAdLoaded so the target's show can render it; a failed
                // load leaves the stored ad untouched.
                appLovinInterstitial.ad = appLovinAd;
                appLovinInterstitial.onAdLoaded(appLovinInterstitial);
                return;
            default:
                InterstitialAdHolder interstitialAdHolder = (InterstitialAdHolder) this.target;
                interstitialAdHolder.onAdLoaded(interstitialAdHolder);
                return;
        }
    }

    @Override // com.applovin.sdk.AppLovinAdRewardListener
    public void userOverQuota(AppLovinAd appLovinAd, Map map) {
    }

    @Override // com.applovin.sdk.AppLovinAdRewardListener
    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
    }

    @Override // com.applovin.sdk.AppLovinAdRewardListener
    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
    }

    @Override // com.applovin.sdk.AppLovinAdRewardListener
    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
    }

    @Override // com.applovin.sdk.AppLovinAdVideoPlaybackListener
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
    }

    @Override // com.applovin.sdk.AppLovinAdVideoPlaybackListener
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double d, boolean z) {
        InterstitialAdHolder interstitialAdHolder = (InterstitialAdHolder) this.target;
        // Per the SDK listener, d is the percentage viewed and z is the fully-watched flag.
        // onVideoEnded fires only when z is true, while onAdClosed fires on every playback end.
        if (z) {
            interstitialAdHolder.onVideoEnded(interstitialAdHolder);
        }
        interstitialAdHolder.onAdClosed(interstitialAdHolder);
    }
}
