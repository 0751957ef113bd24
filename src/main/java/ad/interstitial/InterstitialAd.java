/*
 * Wraps one interstitial ad for two ad networks behind the BaseAdLoader interface, with the
 * network fixed by the constructor through kind: 0 uses a Tapjoy placement and 1 uses a Pangle
 * interstitial. loadAd, isAvailable and show each switch on kind, and any value other than 0 takes
 * the Pangle branch. The untyped fields change meaning with kind, so each branch casts them to the
 * types that network needs.
 */
package ad.interstitial;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.Map;

import ads.loader.BaseAdLoader;

import app.callback.MultiCallback;

import ads.pangle.PangleAdPlugin;

import app.ad.tapjoy.TapjoyConnectListener;

import app.ads.pag.PagAdLoadListener;

/**
 * Interstitial ad.
 */
public final class InterstitialAd extends BaseAdLoader {
    public static final int FLAG_NONE = 0;
    public static final int MODE_NONE = 0;
    /**
     * Set only by the constructors: 0 for the Tapjoy path, 1 for the Pangle path.
     */
    public final int kind;
    /**
     * Read as the Context passed to Tapjoy.connect for kind 0, and as the loaded PAGInterstitialAd
     * for kind 1.
     */
    public Object adObject;
    public String placementId; // pangle only

    /**
     * Read as a Map holding "app_key" for kind 0, and holds the PangleAdPlugin for kind 1.
     */
    public Object extras;
    /**
     * Cast to TJPlacement on the Tapjoy path; the Pangle constructor stores a MultiCallback here
     * instead.
     */
    public Object placement;

    public InterstitialAd(String placementId, int ttlSeconds) {
        super(placementId, ttlSeconds);
        this.kind = 0;
    }

    public InterstitialAd(PangleAdPlugin plugin, String placementId, int ttlSeconds) {
        super(placementId, ttlSeconds);
        this.kind = 1;
        this.placement = new MultiCallback(this, 25);
        this.extras = plugin;
        this.placementId = placementId;
    }

    @Override
    public final boolean isAvailable() {
        switch(this.kind) {
            case 0:
                // Both the placement's content and the base class check must be available.
                return ((TJPlacement)this.placement).isContentAvailable() && super.isAvailable();
            default:
                // A Pangle ad counts as available only once adObject holds a loaded ad and the
                // base check passes.
                return (PAGInterstitialAd)this.adObject != null && super.isAvailable();
        }
    }

    @Override
    public final boolean isLoaded() {
        switch(this.kind) {
            case 0:
                // Both kinds answer with the inherited loaded flag.
                return loaded;
            default:
                return loaded;
        }
    }

    @Override
    public final void loadAd() {
        switch(this.kind) {
            case 0: {
                System.currentTimeMillis();
                Hashtable hashtable = new Hashtable();
                String appKey = (String)((Map)this.extras).get("app_key");
                // The connect result goes to a TapjoyConnectListener built with this loader and
                // the value 1.
                Tapjoy.connect((Context)this.adObject, appKey, hashtable, new TapjoyConnectListener(this, 1));
                break;
            }
            default:
                System.currentTimeMillis();
                PAGInterstitialRequest request = new PAGInterstitialRequest();
                // Uses a default request for placementId; the load result is delivered to a
                // PagAdLoadListener for this loader.
                PAGInterstitialAd.loadAd(this.placementId, request , new PagAdLoadListener(this));
        }
    }

    @Override
    public final void show() {
        switch(this.kind) {
            case 0:
                ((TJPlacement)this.placement).showContent();
                return;
            default:
                if ((PAGInterstitialAd)this.adObject != null) {
                    PangleAdPlugin plugin = (PangleAdPlugin)this.extras;
                    // Showing needs both a loaded ad and a current activity from the plugin.
                    if (plugin != null && plugin.currentActivityFromList() != null) {
                        ((PAGInterstitialAd)this.adObject).show(plugin.currentActivityFromList());
                        return;
                    }
                }

                // A missing ad, plugin or activity falls through to here and is reported as a show
                // failure with code -1111.
                onAdShowFailed(this, -1111, "mTtInteractionAd is null");
        }
    }

}
