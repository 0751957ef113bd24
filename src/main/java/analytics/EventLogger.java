package analytics;

import android.os.Bundle;

/**
 * Hears each analytics event that the app logs: its parameters and its name.
 */
public interface EventLogger {
    /**
     * Note the order: the parameters come before the event name.
     */
    void logEvent(Bundle params, String eventName);
}
