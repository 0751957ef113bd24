package prefs;

import android.content.Context;

import com.calvedor.app.NewsApplication;

/**
 * Writes to the app's preference file (top_news.conf); arrays are kept as JSON in the object
 * storage (ChannelStorage).
 */
public final class PrefUtils {
    private static final String FILE = "top_news.conf";

    private PrefUtils() {
    }

    public static void putString(String key, String value) {
        NewsApplication app = NewsApplication.getInstance();
        // Before the application instance exists the write is dropped silently.
        if (app == null) {
            return;
        }
        // apply writes to disk later; the in-memory value is visible at once.
        app.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Arrays ("object." keys) go to the object storage, where ChannelStorage reads them back. */
    public static void putStringArray(Context context, String key, String[] values) {
        // Stored in ChannelStorage, not in top_news.conf, so the preference file never holds it.
        app.ads.core.ChannelStorage.save(context, key, values);
    }
}
