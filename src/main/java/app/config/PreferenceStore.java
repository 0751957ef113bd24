/*
 * A contract for a key-value store of booleans, ints, longs, strings and objects, plus two static
 * helpers that go straight to Dispatcher's static preference methods without any implementation.
 */
package app.config;

public interface PreferenceStore {
    public boolean getBoolean(String key, boolean defaultValue);

    public String getString(String key, String defaultValue);

    public void putBoolean(String key, boolean value);

    public void putInt(String key, int value);

    public void putLong(String key, long value);

    public void putString(String key, String value);

    public void remove(String key);

    public long getLong(String key, long defaultValue);

    public int getInt(String key, int defaultValue);

    /**
     * The value comes before the key here, while getObject takes the class to rebuild the value
     * as, followed by the key.
     */
    public void putObject(Object value, String key);

    public Object getObject(Class type, String key);

    /** Reads a string from the app's default preferences (see Dispatcher.getStringPreference). */
    static String getStringPreference(String key, String defaultValue) {
        return app.media.Dispatcher.getStringPreference(key, defaultValue);
    }

    /** Writes a string to the app's default preferences (see Dispatcher.putStringPreference). */
    static void putStringPreference(String key, String value) {
        app.media.Dispatcher.putStringPreference(key, value);
    }
}
