// Stand-in for the AppsFlyer SDK: AppsFlyerLib. There is no attribution service: start() reports an
// organic install (af_status "Organic") to the conversion listener once per install, and the AppsFlyer id
// is a per-install id kept in the app's preferences. Logged events go to logcat. No deep link is ever found by
// itself: deliverDeepLink hands a result (as the service would send it) to the subscribed listener.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;
    private String devKey;
    private DeepLinkListener deepLinkListener;

    private AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() { return INSTANCE; }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        // The dev key is kept but never used here, whereas the SDK sends it to its servers.
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean first = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        AppsFlyerConversionListener l = conversionListener;
        if (l == null) return;
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", first);
        standin.Placeholder.post(() -> l.onConversionDataSuccess(data));
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        this.deepLinkListener = listener;
    }

    /** Stand-in only: hands a deep-link result to the subscribed listener on the main thread. */
    public void deliverDeepLink(DeepLinkResult result) {
        DeepLinkListener l = deepLinkListener;
        if (l == null) return;
        standin.Placeholder.post(() -> l.onDeepLinking(result));
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("uid", null);
        if (id == null) {
            id = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString("uid", id).apply();
        }
        return id;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyer", eventName + " " + (values == null ? "{}" : values.toString()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("standin_appsflyer", Context.MODE_PRIVATE);
    }
}
