/*
 * One object serves as every AppLovin listener of a rewarded ad, and each callback reports to the
 * AppLovinRewardedAd with that ad as the source. The AppLovinAd arguments are never read; the ad
 * given at construction is always the one reported. kind is stored but not read here. Over-quota
 * or rejected rewards and playback start and end have no effect, so the reward reaches the ad only
 * through userRewardVerified.
 */
package interstitial;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Map;

import app.ads.core.AdError2;
import rewardedads.AppLovinRewardedAd;

/**
 * Hands the AppLovin SDK's events of a rewarded ad on to the ad, the way the other networks'
 * rewarded adapters do (see rewardedads.RewardedAdListener): loaded to onAdLoaded, shown to
 * onAdShown, hidden to onAdClosed, clicked to onAdClicked, reward verified to onVideoCompleted,
 * failures to onAdFailed. The kind says which ad type made it (1: rewarded video).
 */
public final class AppLovinRewardListener implements AppLovinAdLoadListener, AppLovinAdRewardListener,
        AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
    public final AppLovinRewardedAd ad;
    public final int kind;

    public AppLovinRewardListener(AppLovinRewardedAd ad, int kind) {
        this.ad = ad;
        this.kind = kind;
    }

    @Override
    public void adReceived(AppLovinAd received) {
        ad.onAdLoaded(ad);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The SDK's error code goes into AdError2, with the callback's name as the message.
        ad.onAdFailed(ad, new AdError2(errorCode, "failedToReceiveAd"));
    }

    @Override
    public void adDisplayed(AppLovinAd shown) {
        ad.onAdShown(ad);
    }

    @Override
    public void adHidden(AppLovinAd shown) {
        ad.onAdClosed(ad);
    }

    @Override
    public void adClicked(AppLovinAd shown) {
        ad.onAdClicked(ad);
    }

    @Override
    public void userRewardVerified(AppLovinAd shown, Map<String, String> response) {
        // Completion is signalled by the verified reward, not by the end of playback.
        ad.onVideoCompleted(ad);
    }

    @Override
    public void userOverQuota(AppLovinAd shown, Map<String, String> response) {
    }

    @Override
    public void userRewardRejected(AppLovinAd shown, Map<String, String> response) {
    }

    @Override
    public void validationRequestFailed(AppLovinAd shown, int errorCode) {
        // Reported through the same onAdFailed path as a load failure, told apart only by the
        // message.
        ad.onAdFailed(ad, new AdError2(errorCode, "validationRequestFailed"));
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd shown) {
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd shown, double percentViewed, boolean fullyWatched) {
    }
}
