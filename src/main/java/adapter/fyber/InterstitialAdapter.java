/*
 * Interstitial adapter with no behavior of its own: it passes unit id, config, headers, debug
 * flag, load listener and provider unchanged to BaseAdapter.
 */
package adapter.fyber;

import com.google.firebase.messaging.FourSlotHolder;

import java.util.Map;

import org.json.JSONObject;

import ads.callbacks.AdLoadListener;
import ads.callbacks.InterstitialAd;

public final class InterstitialAdapter extends BaseAdapter implements InterstitialAd {
    public InterstitialAdapter(String unitId, JSONObject config, Map<String, String> headers, boolean debugMode, AdLoadListener listener, FourSlotHolder adProvider) {
        super(unitId, config, headers, debugMode, listener, adProvider);
    }
}
