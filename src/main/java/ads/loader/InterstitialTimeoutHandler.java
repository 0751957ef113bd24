/*
 * Fires the load timeout for an SdkInterstitialActivity. When a message arrives while the activity
 * is alive and no outcome is recorded yet, it marks the load settled and detaches the active
 * listener so later SDK callbacks no longer reach the activity. It then reports a failed load with
 * code 5000.
 */
package ads.loader;

import android.os.Handler;
import android.os.Message;

import com.facebook.imagepipeline.producers.StateHolderCallbacks;
import com.xb.topnews.interstitial.SdkInterstitialActivity;

public final class InterstitialTimeoutHandler extends Handler {
    public final SdkInterstitialActivity activity;

    public InterstitialTimeoutHandler(SdkInterstitialActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        SdkInterstitialActivity act = this.activity;
        if (act.destroyed) {
            return;
        }
        // adLoaded marks the load as settled; once a load or failure callback has set it, a late
        // timeout does nothing.
        if (act.adLoaded) {
            return;
        }
        act.adLoaded = true;
        if (act.usesMoPub) {
            act.mopubInterstitial.setInterstitialAdListener(null);
            act.allianceItem.getPlacement();
        } else {
            ((BaseAdLoader) act.adLoader).listener = null;
            act.allianceItem.getPlacement();
        }
        act.reportLoadResult(null, false, 5000, " timeout");
        StateHolderCallbacks.Ԭ().getClass();
    }
}
