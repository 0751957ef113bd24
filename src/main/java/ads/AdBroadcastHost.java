package ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.xb.topnews.ad.baseplugin.bean.AdInfo;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import ads.loader.AdFactory;
import ads.loader.AdInfoListener;
import ads.loader.AdProvider;
import ads.loader.BaseAdLoader;
import ads.loader.InterstitialEventListener;
import app.webview.AdEventForwarder;
import sharebase.FacebookShareCallbackManager;

/**
 * Two roles, as its callers use it.
 * <p>
 * The shared instance (getInstance) links web pages to interstitial ads shown by the main screen: a page
 * asks for an ad with loadInterstitial, the ad and the page's AdInfoListener are kept under the ad's id,
 * and the ad's events (InterstitialEventListener, through facebookManager's forwarder) come back as
 * broadcasts (ACTION_AD_*, sent by AdEventForwarder with an "extra.ad_info") that are handed to that
 * listener. The main screen attaches itself while it is shown (activity, mainTab/tabActivity and
 * isMainTab/tabActive).
 * <p>
 * An instance made with new AdBroadcastHost(mode) is a JSON codec (Gson) for the offer and video SDK
 * messages: parse/fromJson read, toJson/encode write.
 */
public final class AdBroadcastHost {
    /**
     * These four actions are exactly what attach registers for and what dispatch tells apart; a
     * new action needs both.
     */
    public static final String ACTION_AD_ERROR = "com.thtopnews.app.action.AD_ERROR";
    public static final String ACTION_AD_LOAD_ERROR = "com.thtopnews.app.action.AD_LOAD_ERROR";
    public static final String ACTION_AD_PROGRESS = "com.thtopnews.app.action.AD_PROGRESS";
    public static final String ACTION_AD_REWARD = "com.thtopnews.app.action.AD_REWARD";

    /**
     * Created once by getInstance; instances made with new are only JSON codecs and never receive
     * broadcasts.
     */
    private static AdBroadcastHost instance;

    public final int mode;
    private final Gson gson = new Gson();

    /** Listeners of the pages' ads, by ad id. */
    public final HashMap<String, AdInfoListener> listeners = new HashMap<>();
    /** The pages' ads by ad id, until shown. */
    public final HashMap<String, AdProvider> ads = new HashMap<>();
    /** The callback manager that tracks the pages' ads (infos) and forwards their events here (forwarder). */
    public Object facebookManager;
    /** The main screen while it is attached. */
    public Activity activity;
    /**
     * These four are set together by attach and cleared by detach; createCacheIntent reads
     * isMainTab and mainTab.
     */
    public Activity mainTab;
    public Activity tabActivity;
    public boolean isMainTab;
    public boolean tabActive;

    /**
     * The same receiver object is registered and unregistered, so detach removes exactly what
     * attach added.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatch(intent);
        }
    };

    public AdBroadcastHost(int mode) {
        this.mode = mode;
    }

    /**
     * Synchronized, so two first callers can't build two instances with separate managers. The
     * instance exists before its forwarder, which points back to it.
     */
    public static synchronized AdBroadcastHost getInstance() {
        if (instance == null) {
            instance = new AdBroadcastHost(0);
            FacebookShareCallbackManager manager = new FacebookShareCallbackManager(6);
            manager.forwarder = new AdEventForwarder(instance, 1);
            instance.facebookManager = manager;
        }
        return instance;
    }

    /** The main screen is shown: ad broadcasts are received through it until detach. */
    public void attach(Activity main) {
        // Attaching the same screen again is a no-op. Any other screen is first detached so its
        // receiver doesn't stay registered.
        if (activity == main) return;
        detach();
        activity = main;
        mainTab = main;
        tabActivity = main;
        isMainTab = true;
        tabActive = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_AD_ERROR);
        filter.addAction(ACTION_AD_LOAD_ERROR);
        filter.addAction(ACTION_AD_PROGRESS);
        filter.addAction(ACTION_AD_REWARD);
        // RECEIVER_NOT_EXPORTED, available from API 33, admits only the app's own broadcasts; apps
        // targeting API 34 must pass a flag.
        if (Build.VERSION.SDK_INT >= 33) {
            main.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            main.registerReceiver(receiver, filter);
        }
    }

    public void detach() {
        if (activity != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered.
            try {
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // was not registered
            }
        }
        // The fields are cleared even when unregistering failed.
        activity = null;
        mainTab = null;
        tabActivity = null;
        isMainTab = false;
        tabActive = false;
    }

    /**
     * A page asks for an interstitial: the source's network plug-in builds it for the placement on the
     * main screen, and it is kept with the page's listener under the id and loaded. Without the main
     * screen, or when no plug-in serves the source, the load fails at once (code -1).
     */
    public void loadInterstitial(String id, String from, String source, String placement, AdInfoListener listener) {
        AdInfo info = new AdInfo(id, from, source, placement, null);
        // The listener stays registered even when the load fails below; only removeListener drops
        // it.
        synchronized (listeners) {
            listeners.put(id, listener);
        }
        // activity is read once, so a detach in between can't hand null to AdFactory.
        Activity main = activity;
        AllianceItem item = new AllianceItem();
        item.setSource(source);
        item.setPlacement(placement);
        AdProvider ad = main == null ? null : AdFactory.create(main, item);
        if (ad == null) {
            if (listener != null) listener.onAdLoadError(info, -1, "no interstitial ready");
            return;
        }
        FacebookShareCallbackManager manager = (FacebookShareCallbackManager) facebookManager;
        // The ad is mapped to its info and given its event listener before loadAd, so even the
        // first load events reach the page.
        manager.infos.put(ad, info);
        ((BaseAdLoader) ad).listener = new InterstitialEventListener(manager);
        synchronized (ads) {
            ads.put(id, ad);
        }
        ad.loadAd();
    }

    /** A page shows its ad: the ad's listener is kept for the events that follow, and the ad kept under the id shows. */
    public void trackClick(String adId, AdInfoListener listener) {
        // A new listener for the id replaces the old one, so the show's events go to the page that
        // asked.
        synchronized (listeners) {
            listeners.put(adId, listener);
        }
        AdProvider ad;
        synchronized (ads) {
            // remove makes an ad show at most once; a second call, or an unknown id, shows
            // nothing.
            ad = ads.remove(adId);
        }
        if (ad != null) {
            ad.show();
        }
    }

    /** Drops every registration of the listener (its page is gone). */
    public void removeListener(AdInfoListener listener) {
        synchronized (listeners) {
            // Compared by identity. One listener registered under several ids loses them all; ads
            // kept under those ids stay.
            listeners.values().removeIf(l -> l == listener);
        }
    }

    /**
     * The screen that shows a cached interstitial: the main screen builds it while it is shown,
     * else the app's process is asked for it over the web view service; null when neither can.
     */
    public Intent createCacheIntent(String source, String placement, String from) {
        if (isMainTab && mainTab != null) {
            return ad.mediation.InterstitialAdManager.getInstance().buildIntent(mainTab, from);
        }
        // remote is read once, so it can't turn null between the check and the call. A
        // RemoteException ends in null.
        com.calvedor.app.IWebViewCallback remote = com.xb.topnews.service.WebViewService.remote;
        if (remote != null) {
            try {
                return remote.getInterstitialIntent(source, placement, from);
            } catch (android.os.RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** Hands one ad broadcast to the listener of its ad. */
    public void dispatch(Intent intent) {
        AdInfo info = intent.getParcelableExtra("extra.ad_info");
        // A broadcast without an info, or for an id nobody listens to, is dropped.
        if (info == null) return;
        AdInfoListener listener;
        synchronized (listeners) {
            listener = listeners.get(info.getId());
        }
        if (listener == null) return;
        String action = intent.getAction();
        if (ACTION_AD_ERROR.equals(action)) {
            // Missing extras arrive as code 0 and a null message; unknown actions fall through
            // unhandled.
            listener.onAdError(info, intent.getIntExtra("extra.error_code", 0), intent.getStringExtra("extra.error_message"));
        } else if (ACTION_AD_LOAD_ERROR.equals(action)) {
            listener.onAdLoadError(info, intent.getIntExtra("extra.error_code", 0), intent.getStringExtra("extra.error_message"));
        } else if (ACTION_AD_PROGRESS.equals(action)) {
            listener.onAdProgress(info, intent.getLongExtra("extra.duration", 0L));
        } else if (ACTION_AD_REWARD.equals(action)) {
            listener.onAdReward(info);
        }
    }

    /** Reads JSON into the given type; null when it is not valid JSON. */
    public Object parse(Type type, String json) {
        // Only JsonSyntaxException becomes null; other Gson exceptions reach the caller.
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** Same as parse. */
    public Object fromJson(Type type, String json) {
        return parse(type, json);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    /** Writes a list as a JSON array. */
    public String encode(List<?> values) {
        return gson.toJson(values);
    }
}
