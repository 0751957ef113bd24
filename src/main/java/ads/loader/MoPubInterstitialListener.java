/*
 * Relays interstitial SDK events to an SdkInterstitialActivity. A load success or failure is
 * reported through reportLoadResult at most once, guarded by the adLoaded flag that the timeout
 * handler shares. Both outcomes cancel pending timeout messages, a shown ad sets adShown, and
 * dismissal finishes the activity.
 */
package ads.loader;

import com.facebook.imagepipeline.producers.StateHolderCallbacks;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.xb.topnews.interstitial.SdkInterstitialActivity;

public final class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    public final SdkInterstitialActivity activity;

    public MoPubInterstitialListener(SdkInterstitialActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onInterstitialDismissed(MoPubInterstitial interstitial) {
        SdkInterstitialActivity act = this.activity;
        act.allianceItem.getPlacement();
        StateHolderCallbacks.Ԭ().getClass();
        // Closing the ad ends the hosting activity.
        act.finish();
    }

    @Override
    public final void onInterstitialClicked(MoPubInterstitial interstitial) {
        this.activity.allianceItem.getPlacement();
        StateHolderCallbacks.Ԭ().getClass();
    }

    @Override
    public final void onInterstitialShown(MoPubInterstitial interstitial) {
        SdkInterstitialActivity act = this.activity;
        act.allianceItem.getPlacement();
        StateHolderCallbacks.Ԭ().getClass();
        act.adShown = true;
    }


    @Override
    public final void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        SdkInterstitialActivity act = this.activity;
        // Only the first outcome is reported; a timeout that already set adLoaded suppresses
        // this report.
        if (!act.adLoaded) {
            act.allianceItem.getPlacement();
            errorCode.getIntCode();
            errorCode.toString();
            act.reportLoadResult(null, false, errorCode.getIntCode(), errorCode.toString());
            StateHolderCallbacks.Ԭ().getClass();
        }
        // Set even when already true, so any later outcome callback also skips its report.
        act.adLoaded = true;
        // Drops queued messages with what 1 from the timeout handler, so no timeout report follows
        // the SDK's own outcome.
        act.timeoutHandler.removeMessages(1);
    }

    @Override
    public final void onInterstitialLoaded(MoPubInterstitial interstitial) {
        SdkInterstitialActivity act = this.activity;
        if (!act.adLoaded) {
            act.allianceItem.getPlacement();
            act.reportLoadResult(null, true, 0, null);
            // Only a successful load also reports the alliance item.
            SdkInterstitialActivity.reportAllianceItem(act);
            StateHolderCallbacks.Ԭ().getClass();
        }
        act.adLoaded = true;
        act.timeoutHandler.removeMessages(1);
    }
}
