// Stand-in for the ironSource SDK: IronSource. The offer wall is available once init has run; showing it
// reports opened, then closed when the placeholder screen goes away. No credits are granted.
package com.ironsource.mediationsdk;

import android.app.Activity;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public final class IronSource {
    private static OfferwallListener listener;
    private static Activity activity;
    private static boolean initialized;
    private static String userId;
    private static IronSourceSegment segment;

    private IronSource() {}

    public static void setOfferwallListener(OfferwallListener l) { listener = l; }
    public static void removeOfferwallListener() { listener = null; }
    public static void setUserId(String id) { userId = id; }
    public static void setSegment(IronSourceSegment s) { segment = s; }

    public static void init(Activity a, String appKey) {
        activity = a;
        initialized = true;
        OfferwallListener l = listener;
        standin.Placeholder.post(() -> { if (l != null) l.onOfferwallAvailable(true); });
    }

    public static boolean isOfferwallAvailable() { return initialized; }

    public static void showOfferwall() { showOfferwall(null); }

    public static void showOfferwall(String placementName) {
        OfferwallListener l = listener;
        standin.Placeholder.showFullScreen(activity, "Offer wall",
                () -> { if (l != null) l.onOfferwallOpened(); }, null,
                () -> { if (l != null) l.onOfferwallClosed(); });
    }

    public static void onResume(Activity a) { activity = a; }
    public static void onPause(Activity a) {}
}
