/*
 * Stores the time of this retention check in default shared preferences, then starts a
 * RetentionTask with no arguments; the time is written whether or not the task succeeds.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class RetentionChecker {
    public final void checkRetention(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("last_retention_check", System.currentTimeMillis());
        ed.commit();
        RetentionTask task = new RetentionTask(this, ctx);
        Void[] none = new Void[0];
        task.execute(none);
    }
}
