package alarm;

import android.app.PendingIntent;

/**
 * An alarm scheduled for a background service action: when it fires and the intent it fires.
 */
public final class AlarmTask {
    public final String action;
    /**
     * triggerTime stays 0 and pendingIntent null until they are set.
     */
    public long triggerTime;
    public PendingIntent pendingIntent;

    public AlarmTask(String action) {
        this.action = action;
    }
}
