package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's preference file (top_news.conf) for values kept as string sets, such as the persisted
 * notifications and install tasks.
 */
public final class SharedPrefs {
    private static final String FILE = "top_news.conf";
    private static SharedPrefs instance;

    private final SharedPreferences preferences;

    private SharedPrefs(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefs getInstance(Context context) {
        if (instance == null) {
            // Falls back to the given context when it has no application context, and keeps it for
            // the process.
            instance = new SharedPrefs(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** A copy of the stored set, so the caller may change it; null when the key is absent. */
    public Set<String> getStringSet(String key) {
        Set<String> stored = preferences.getStringSet(key, null);
        // Copied because the set SharedPreferences returns must not be modified.
        return stored == null ? null : new HashSet<>(stored);
    }

    public void putStringSet(String key, Set<String> values) {
        // Copied so later changes to the caller's set do not reach the store; null removes the
        // key.
        preferences.edit().putStringSet(key, values == null ? null : new HashSet<>(values)).apply();
    }
}
