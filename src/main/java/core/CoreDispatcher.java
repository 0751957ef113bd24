package core;

import android.content.SharedPreferences;

import app.config.PreferenceStore;
import app.image.GsonHolder;

/**
 * A preference store over one SharedPreferences file (kind 26: the app's private "top_news.conf").
 * Objects are kept as their JSON.
 */
public final class CoreDispatcher implements PreferenceStore {
    public final int kind;

    /** The SharedPreferences the store reads and writes. */
    public Object target;

    public CoreDispatcher(int kind, boolean flag) {
        this.kind = kind;
    }

    private SharedPreferences prefs() {
        return (SharedPreferences) target;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // Each put is its own edit, applied in the background; a batch of puts makes one edit per
        // call.
        prefs().edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    @Override
    public void putObject(Object value, String key) {
        // Storing null removes the key, so getObject then returns null.
        if (value == null) {
            remove(key);
            return;
        }
        // Kept as the shared Gson's JSON text under the key.
        putString(key, GsonHolder.gson.toJson(value));
    }

    @Override
    public Object getObject(Class type, String key) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        // Malformed or mismatched JSON reads as absent instead of throwing.
        try {
            return GsonHolder.gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
