package transport;

import imagecache.CacheClock;
import lazyload.LazyValue;
import util.TimeProvider;

/**
 * The transport runtime: the clocks that stamp events (wall time and uptime), the scheduler that
 * runs its work, the uploader that sends events, and the initializer made on first use.
 */
public final class TransportEngine {
    public final TimeProvider eventClock;
    public final CacheClock uptimeClock;
    /**
     * Immediate scheduler: transport work runs on whichever thread submits it, with no hand-off.
     */
    public final ImmediateScheduler scheduler;
    public final Uploader uploader;
    /**
     * Lazy, so building the engine does not run the initializer yet. That waits for first use.
     */
    public final LazyValue initializer;

    public TransportEngine(TimeProvider eventClock, CacheClock uptimeClock, ImmediateScheduler scheduler,
                           Uploader uploader, LazyValue initializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.initializer = initializer;
    }
}
