package ads.pangle;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.StringUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.google.firebase.messaging.ActivityLifecycleTracker;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.util.ArrayList;
import java.util.Map;

import version.info.CommentFetchCallback;
import ad.interstitial.InterstitialAd;
import app.callback.MultiCallback;
import ad.plugin.MediationAd;
import ad.nativeload.PagNativeAdWrapper;
import ads.loader.AdProvider;
import app.adcache.AdRequest2;
import loaders.PangleAdLoader;
import util.NetworkUtil;

// Main plugin class for Pangle ads
public final class PangleAdPlugin
        extends NetworkUtil
        implements ad.alliance.AdLoaderFactory,
        ad.alliance.AllianceAdLoader,
        ad.alliance.AdRequestFactory {

    /**
     * Gets the same activities list in the constructor and is registered with the application in
     * initialize.
     */
    public ActivityLifecycleTracker lifecycleCallbacks;
    /**
     * Set once PAGSdk.init has been called, whatever its outcome, so later calls skip
     * initialization.
     */
    public boolean sdkInitialized;
    public ArrayList activities;

    public PangleAdPlugin() {
        activities = new ArrayList();
        lifecycleCallbacks = new ActivityLifecycleTracker(activities);
    }

    // Creates a MediationAd loader
    @Override
    public MediationAd createLoader(Context context, String placementId, String adType, int count, Map params) {
        // All three entry points initialize lazily with the same config; params must hold app_id
        // as a String or the cast fails.
        if (!sdkInitialized) {
            // Config builder for Pangle SDK initialization
            PAGConfig config = new PAGConfig.Builder()
                    .appId((String) params.get("app_id"))
                    .titleBarTheme(1)
                    .debugLog(false)   // Disable debug logging
                    .useTextureView(false)  // Disable texture view
                    .supportMultiProcess(true)  // Enable multi-process support
                    .setGDPRConsent(0)  // Set GDPR consent status
                    .build();

            // Initialize Pangle SDK with the given config and callback
            PAGSdk.init(context, config, new IgnoringInitCallback());
            // Set regardless of outcome, so this class never retries a failed initialization.
            sdkInitialized = true;
        }

        // Return the PangleAdLoader if an activity is available
        Activity activity = getCurrentActivity();
        // Without a current activity no loader is returned, even though the SDK may now be
        // initialized.
        if (activity != null) {
            return new PangleAdLoader(this, placementId, count);
        } else {
            return null;
        }
    }

    // Builds an AdRequest2 for ad fetching
    @Override
    public AdRequest2 buildRequest(Context context, String placementId, String adType, Map params) {
        if (!sdkInitialized) {
            // Config builder for initializing SDK
            PAGConfig config = new PAGConfig.Builder()
                    .appId((String) params.get("app_id"))
                    .titleBarTheme(1)
                    .debugLog(false)  // Disable debug logging
                    .useTextureView(false)  // Disable texture view
                    .supportMultiProcess(true)  // Enable multi-process support
                    .setGDPRConsent(0)  // Set GDPR consent status
                    .build();

            // Initialize SDK with the config and silent callback
            PAGSdk.init(context, config, new SilentInitCallback());
            sdkInitialized = true;
        }

        // Return PagNativeAdWrapper if an activity is available
        Activity activity = getCurrentActivity();
        if (activity != null) {
            return new PagNativeAdWrapper(placementId);
        } else {
            return null;
        }
    }

    // Loads an ad using the InterstitialAd class
    @Override
    public AdProvider loadAd(Activity activity, AllianceItem allianceItem, Map params) {
        // Unlike the other entry points, this passes the activity argument to PAGSdk.init rather
        // than a Context parameter.
        if (!sdkInitialized) {
            // Config builder for initializing SDK with provided activity
            PAGConfig config = new PAGConfig.Builder()
                    .appId((String) params.get("app_id"))
                    .titleBarTheme(1)
                    .debugLog(false)  // Disable debug logging
                    .useTextureView(false)  // Disable texture view
                    .supportMultiProcess(true)  // Enable multi-process support
                    .setGDPRConsent(0)  // Set GDPR consent status
                    .build();

            // Initialize SDK with empty callback
            PAGSdk.init(activity, config, new EmptyInitCallback());
            sdkInitialized = true;
        }

        // Return an InterstitialAd if an activity is available
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            // Placement and cache lifetime come from allianceItem, which must not be null.
            return new InterstitialAd(this, allianceItem.getPlacement(), allianceItem.getCacheValidTime());
        } else {
            return null;
        }
    }

    @Override
    public String getPlatformName() {
        return "pangle";  // Return plugin name
    }

    // Initializes the plugin
    @Override
    public void initialize(NewsApplication application, CommentFetchCallback commentFetchCallback, MultiCallback multiCallback) {
        // Without this registration the tracker receives no lifecycle events from the application.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);  // Register lifecycle callbacks
        // multiCallback is unused; readiness is signalled only through commentFetchCallback.
        commentFetchCallback.onReady();  // Notify that the plugin is ready
    }

    // Retrieves the current activity if available
    public Activity getCurrentActivity() {
        ArrayList activityList = activities;
        // Null when the list is missing, empty, or its first entry is null; otherwise the first
        // entry.
        if (activityList != null && activityList.size() >= 1 && activities.get(0) != null) {
            return (Activity) activities.get(0);
        } else {
            return null;
        }
    }

    // Retrieves an activity from a list if available
    public Activity currentActivityFromList() {
        ArrayList activityList = activities;
        if (activityList != null && activityList.size() >= 1 && activities.get(0) != null) {
            return (Activity) StringUtils.get(1, activities);
        } else {
            return null;
        }
    }
}
