package settings;

import app.media.Dispatcher;

/**
 * The app's shared preference store as seen from the lifecycle code; it is the store of
 * {@link Dispatcher}.
 */
public final class AppPreferences {

    private AppPreferences() {
    }

    /** Drops the key (nothing happens before the store is set up). */
    public static void removePreference(String key) {
        // Goes straight to Dispatcher's store; there is no store here.
        Dispatcher.removePreference(key);
    }
}
