// Stand-in for the AppLovin SDK: AppLovinInterstitialAd. create() gives a dialog that shows a full-screen
// placeholder; tapping it reports a click, closing it the hide.
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd implements AppLovinInterstitialAdDialog {
    private final AppLovinSdk sdk;
    private final Context context;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdVideoPlaybackListener playbackListener;

    private AppLovinInterstitialAd(AppLovinSdk sdk, Context context) { this.sdk = sdk; this.context = context; }

    public static AppLovinInterstitialAd create(AppLovinSdk sdk, Context context) { return new AppLovinInterstitialAd(sdk, context); }

    @Override public void setAdLoadListener(AppLovinAdLoadListener l) { loadListener = l; }
    @Override public void setAdDisplayListener(AppLovinAdDisplayListener l) { displayListener = l; }
    @Override public void setAdClickListener(AppLovinAdClickListener l) { clickListener = l; }
    @Override public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener l) { playbackListener = l; }

    @Override public void show() {
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override public void adReceived(AppLovinAd ad) {
                if (loadListener != null) loadListener.adReceived(ad);
                showAndRender(ad);
            }
            @Override public void failedToReceiveAd(int code) { if (loadListener != null) loadListener.failedToReceiveAd(code); }
        });
    }

    @Override public void showAndRender(AppLovinAd ad) {
        standin.Placeholder.showFullScreen(context, "Ad", () -> {
            if (displayListener != null) displayListener.adDisplayed(ad);
            if (playbackListener != null) playbackListener.videoPlaybackBegan(ad);
        }, () -> { if (clickListener != null) clickListener.adClicked(ad); }, () -> {
            // Always reports 100 percent viewed and fully watched here, whereas the SDK reports
            // how much of the video was played.
            if (playbackListener != null) playbackListener.videoPlaybackEnded(ad, 100d, true);
            if (displayListener != null) displayListener.adHidden(ad);
        });
    }
}
