package queue;

import android.os.Bundle;

/**
 * Takes an analytics event of the crash reporter (its parameters) to log it.
 */
public interface EventQueue {
    /**
     * Implementations receive the event's parameters as the bundle.
     */
    void logEvent(Bundle bundle);
}
