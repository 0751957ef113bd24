// Stand-in for the Tapjoy SDK: Tapjoy. connect and setUserID succeed at once; placements are the
// stand-in TJPlacement; the currency balance is 0 and no currency is ever earned.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

public final class Tapjoy {
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static Context appContext;
    private static TJEarnedCurrencyListener earnedCurrencyListener;
    private static String userId;

    private Tapjoy() {}

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        standin.Placeholder.post(() -> { if (listener != null) listener.onConnectSuccess(); });
    }

    public static boolean isConnected() { return appContext != null; }

    public static void setUserID(String id, TJSetUserIDListener listener) {
        userId = id;
        standin.Placeholder.post(() -> { if (listener != null) listener.onSetUserIDSuccess(); });
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(appContext, name, listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) { earnedCurrencyListener = listener; }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        standin.Placeholder.post(() -> { if (listener != null) listener.onGetCurrencyBalanceResponse("coins", 0); });
    }

    public static void setActivity(Activity a) { activity = new WeakReference<>(a); }
    public static void onActivityStart(Activity a) { activity = new WeakReference<>(a); }
    public static void onActivityStop(Activity a) {}

    static Context activityOr(Context fallback) {
        Activity a = activity.get();
        return a != null ? a : fallback;
    }
}
