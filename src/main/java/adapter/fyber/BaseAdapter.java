// Stand-in for Fyber Marketplace's adapter base (an outside ad SDK class); load() answers at once.
package adapter.fyber;

import com.google.firebase.messaging.FourSlotHolder;

import java.util.Map;

import org.json.JSONObject;

import ads.callbacks.AdLoadListener;
import ads.callbacks.FullScreenAdListener;

/**
 * Fyber Marketplace adapter base for one full-screen unit: it keeps the unit's id, config, request
 * headers and debug flag, and the load listener, which load() tells that the ad loaded; listener is
 * the full-screen listener of the ad being shown.
 */
public class BaseAdapter {
    public final String unitId;
    public final JSONObject config;
    public final Map<String, String> headers;
    public final boolean debugMode;
    /**
     * Told by load() that the ad loaded; final, so one adapter reports to one listener for its
     * whole life.
     */
    public final AdLoadListener loadListener;
    public final FourSlotHolder adProvider;
    /**
     * Not final and not set by the constructor: it stays null until a shown ad's listener is
     * assigned.
     */
    public FullScreenAdListener listener;

    public BaseAdapter(String unitId, JSONObject config, Map<String, String> headers, boolean debugMode, AdLoadListener listener, FourSlotHolder adProvider) {
        this.unitId = unitId;
        this.config = config;
        this.headers = headers;
        this.debugMode = debugMode;
        this.loadListener = listener;
        this.adProvider = adProvider;
    }

    public void load() {
        // Answers at once with no request; the cast to AdLoader only succeeds when the concrete
        // subclass also implements AdLoader, otherwise load throws ClassCastException.
        loadListener.onAdLoaded((ads.callbacks.AdLoader) this);
    }
}
