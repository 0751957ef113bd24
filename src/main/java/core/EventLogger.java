package core;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.calvedor.app.NewsApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs named analytics events, and handles the network-settings button of error views.
 */
public final class EventLogger {
    private EventLogger() {
    }

    /** Logs the event, with no parameters. */
    public static void logEvent(String name) {
        // Null params: the event carries only its name.
        FirebaseAnalytics.getInstance(NewsApplication.getInstance()).logEvent(name, null);
    }

    /** Opens the system's network settings, or its main settings where there are none. */
    public static void handleClick(Context context) {
        try {
            // Without an activity for wireless settings this throws, and the general settings
            // screen is tried instead.
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
