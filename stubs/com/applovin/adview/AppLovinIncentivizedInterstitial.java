// Stand-in for the AppLovin SDK: AppLovinIncentivizedInterstitial (rewarded video). preload answers at once
// with a placeholder ad; show puts up a full-screen placeholder that counts as fully watched, so the reward
// is verified when it closes.
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    private final Context context;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(Context context) { this.context = context; }

    public static AppLovinIncentivizedInterstitial create(Context context) { return new AppLovinIncentivizedInterstitial(context); }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override public void adReceived(AppLovinAd received) { ad = received; if (listener != null) listener.adReceived(received); }
            @Override public void failedToReceiveAd(int code) { if (listener != null) listener.failedToReceiveAd(code); }
        });
    }

    public boolean isAdReadyToDisplay() { return ad != null; }

    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        AppLovinAd shown = ad;
        if (shown == null) return;
        ad = null;
        standin.Placeholder.showFullScreen(context, "Rewarded video", () -> {
            if (display != null) display.adDisplayed(shown);
            if (playback != null) playback.videoPlaybackBegan(shown);
        }, () -> { if (click != null) click.adClicked(shown); }, () -> {
            if (playback != null) playback.videoPlaybackEnded(shown, 100d, true);
            // The reward is always verified here, with an empty response map; the real SDK may
            // call userOverQuota, userRewardRejected or validationRequestFailed instead.
            if (reward != null) reward.userRewardVerified(shown, new HashMap<>());
            if (display != null) display.adHidden(shown);
        });
    }

    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback, AppLovinAdDisplayListener display) {
        show(context, reward, playback, display, null);
    }
}
