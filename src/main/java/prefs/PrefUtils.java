package prefs;

import android.content.Context;

import com.calvedor.app.NewsApplication;
import com.google.gson.Gson;

/**
 * Writes to the app's preference file (top_news.conf); arrays are kept as JSON.
 */
public final class PrefUtils {
    private static final String FILE = "top_news.conf";

    private PrefUtils() {
    }

    public static void putString(String key, String value) {
        NewsApplication app = NewsApplication.getInstance();
        if (app == null) {
            return;
        }
        app.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putStringArray(Context context, String key, String[] values) {
        String json = values == null ? null : new Gson().toJson(values);
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }
}
