package prefs;

import app.media.Dispatcher;

/**
 * Shorthand for the app's shared preference store ({@link Dispatcher}'s preferences), so a value
 * written here is the one {@code Dispatcher.getLongPreference} reads and the other way round.
 */
public final class Prefs {

    private Prefs() {
    }

    public static long getLong(String key, long defaultValue) {
        return Dispatcher.getLongPreference(key, defaultValue);
    }

    /**
     * Writes straight to Dispatcher's store; nothing is cached here.
     */
    public static void putLong(String key, long value) {
        Dispatcher.putLongPreference(key, value);
    }
}
