package transport.runtime;

import android.os.SystemClock;

import transport.scheduling.EventScheduler;

/**
 * The runtime events are sent through: the clocks that time them (wall clock and uptime) and the
 * scheduler that takes them.
 */
public final class AdVideoListener {
    /** A source of time in milliseconds. */
    public interface Clock {
        long getTime();
    }

    public final Clock eventClock;
    public final Clock uptimeClock;
    /**
     * Typed as Object. The one-argument constructor passes an EventScheduler.
     */
    public final Object scheduler;

    public AdVideoListener(EventScheduler scheduler) {
        // Defaults: the wall clock for event times, and elapsedRealtime for uptime.
        // elapsedRealtime counts deep sleep and ignores changes to the clock.
        this(System::currentTimeMillis, SystemClock::elapsedRealtime, scheduler);
    }

    public AdVideoListener(Clock eventClock, Clock uptimeClock, Object scheduler) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
    }
}
