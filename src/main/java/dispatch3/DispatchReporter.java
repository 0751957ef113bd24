package dispatch3;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the time spent on a screen as an app event.
 */
public final class DispatchReporter {
    /**
     * Renaming these constants logs the data under a different event or parameter in the analytics
     * reports.
     */
    public static final String EVENT_TIME_SPENT = "fb_aa_time_spent_on_view";
    public static final String PARAM_VIEW_NAME = "fb_aa_time_spent_view_name";
    public static final String PARAM_SECONDS = "_valueToSum";

    private DispatchReporter() {
    }

    /** Logs that seconds were spent on the named screen; without an app context nothing is logged. */
    public static void report(long seconds, String viewName) {
        Context context = FacebookSdk.getApplicationContext();
        // The Facebook context only gates the call; the event itself goes to Firebase Analytics.
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(PARAM_VIEW_NAME, viewName);
        params.putLong(PARAM_SECONDS, seconds);
        FirebaseAnalytics.getInstance(context).logEvent(EVENT_TIME_SPENT, params);
    }
}
