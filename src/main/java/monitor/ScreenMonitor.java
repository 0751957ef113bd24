/*
 * Only onScreenChanged has logic. An off event just records screenOn, while an on event stamps
 * time and uses up one counted event without going below zero. For example, count 2 followed by
 * three on events gives 1, 0, 0.
 */
package monitor;

import android.content.Context;

import com.facebook.imagepipeline.producers.StateHolderCallbacks;

/**
 * Follows the screen turning on and off. One instance per process, published once its receiver is
 * registered.
 */
public final class ScreenMonitor {
    public static volatile ScreenMonitor instance;

    public Context context;

    /** How many screen-on events are still counted. */
    public int count;

    /** When the screen last turned on (0 before the first time). */
    public long time;

    /** Whether the screen is on, as last reported. */
    public boolean screenOn = true;

    public StateHolderCallbacks cache;

    public StatePersister persister;

    public StateNotifier notifier;

    /**
     * The screen turned on (true) or off (false).
     */
    public void onScreenChanged(boolean on) {
        screenOn = on;
        if (on) {
            time = System.currentTimeMillis();
            if (count > 0) {
                count--;
            }
        }
    }
}
