package prefs;

import android.content.Context;

/**
 * Gives access to the app's preference files through the application context.
 */
public final class SharedPrefsHelper {
    private static SharedPrefsHelper instance;

    public final Context context;

    private SharedPrefsHelper(Context context) {
        this.context = context;
    }

    public static synchronized SharedPrefsHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's application context is kept; later contexts are ignored.
            instance = new SharedPrefsHelper(context.getApplicationContext());
        }
        return instance;
    }
}
