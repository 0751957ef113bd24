package factory;

import android.content.Context;

import helpers.MonotonicClock;
import launch.DefaultClock;

/**
 * The application context with the clocks work is timed with: the wall clock and the monotonic
 * clock.
 */
public final class ContextFactory {
    public final Context applicationContext;
    public final DefaultClock wallClock;
    public final MonotonicClock monotonicClock;

    public ContextFactory(Context applicationContext, DefaultClock wallClock, MonotonicClock monotonicClock) {
        // Only the context is checked, failing at once with a message; null clocks are accepted
        // and stored as given.
        if (applicationContext == null) {
            throw new NullPointerException("Null applicationContext");
        }
        this.applicationContext = applicationContext;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
