package multiprocess;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.PreferenceStore;
import core.CoreDispatcher;

/**
 * The preference store used when the app runs in several processes (kind 23): the same
 * "top_news.conf" file, opened in multi-process mode and re-read on each access so that a write
 * of another process is seen.
 */
public final class MultiProcessPreferences implements PreferenceStore {
    private static final String FILE_NAME = "top_news.conf";

    public final int kind;
    /**
     * Must be assigned before the first read or write, or store() throws NullPointerException.
     */
    public Context context;

    public MultiProcessPreferences(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * MODE_MULTI_PROCESS is deprecated, hence the suppression; the mode is what makes the file be
     * re-read.
     */
    @SuppressWarnings("deprecation")
    private CoreDispatcher store() {
        // A new wrapper on every call, so each access reopens the preferences; in multi-process
        // mode that re-read picks up writes from other processes.
        CoreDispatcher store = new CoreDispatcher(26, false);
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        store.target = prefs;
        return store;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        store().putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        store().putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        store().putLong(key, value);
    }

    @Override
    public void putString(String key, String value) {
        store().putString(key, value);
    }

    @Override
    public void remove(String key) {
        store().remove(key);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return store().getLong(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return store().getInt(key, defaultValue);
    }

    /**
     * Note the argument order: value first, then key, unlike the other put methods.
     */
    @Override
    public void putObject(Object value, String key) {
        store().putObject(value, key);
    }

    @Override
    public Object getObject(Class type, String key) {
        return store().getObject(type, key);
    }
}
