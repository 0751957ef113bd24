package reveal;

import android.content.Context;

/**
 * The app instance crash reporting is set up for: its context, and whether it may collect data
 * (on unless switched off); a deleted instance can't be used.
 */
public final class TelegramDialogShowListener {
    public final Context context;
    public boolean dataCollectionEnabled = true;
    public boolean deleted;

    public TelegramDialogShowListener(Context context) {
        // The application context is kept when there is one, so an activity passed in is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Throws when the instance was deleted. */
    public void ensureActive() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public boolean isDataCollectionEnabled() {
        // Checks deletion first, so a deleted instance throws instead of giving the flag.
        ensureActive();
        return dataCollectionEnabled;
    }
}
