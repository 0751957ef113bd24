/*
 * Rewarded adapter that relies on BaseAdapter for setup and receives the SDK's reward callback,
 * which it relays to the app's listener as onReward.
 */
package adapter.fyber;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.google.firebase.messaging.FourSlotHolder;

import java.util.Map;

import org.json.JSONObject;

import ads.callbacks.AdLoadListener;
import ads.callbacks.FullScreenAdListener;
import ads.callbacks.RewardedAd;
import ads.callbacks.RewardedAdListener;

public final class RewardedAdapter extends BaseAdapter implements InneractiveFullScreenAdRewardedListener, RewardedAd {
    @Override
    public final void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
        // The inherited listener is read once into a local, so the null check and the call use the
        // same reference. When set, it must be a RewardedAdListener or the cast throws.
        FullScreenAdListener fullScreenAdListener = this.listener;
        if (fullScreenAdListener != null) {
            ((RewardedAdListener) fullScreenAdListener).onReward();
        }
    }

    public RewardedAdapter(String unitId, JSONObject config, Map<String, String> headers, boolean debugMode, AdLoadListener listener, FourSlotHolder adProvider) {
        super(unitId, config, headers, debugMode, listener, adProvider);
    }
}
