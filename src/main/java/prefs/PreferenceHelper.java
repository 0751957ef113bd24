package prefs;

import android.content.Context;

/**
 * Gives access to the app's preference files through the application context.
 */
public final class PreferenceHelper {
    private static PreferenceHelper instance;

    public final Context context;

    private PreferenceHelper(Context context) {
        this.context = context;
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, never an activity; contexts passed later are ignored.
            instance = new PreferenceHelper(context.getApplicationContext());
        }
        return instance;
    }
}
