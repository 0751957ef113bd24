package config;

import app.config.PreferenceStore;

/** Values of the app's remote configuration, read by key from the app's preferences. */
public final class RemoteConfig {
    private RemoteConfig() {
    }

    /** The value stored under key, or defaultValue when there is none. */
    public static String getString(String key, String defaultValue) {
        // Delegates to PreferenceStore's static lookup with the same key and default.
        return PreferenceStore.getStringPreference(key, defaultValue);
    }
}
