package consumer;

import java.lang.ref.WeakReference;

import ad.cache.PlacementAdCache;
import io.reactivex.functions.Consumer;

/**
 * Receives the ticks of a refresh timer for a target it holds weakly, so the timer does not keep
 * the target alive. Kind 7: the target is a PlacementAdCache; each tick drops its stale ads and
 * tops it up again.
 */
public final class WeakTargetConsumer implements Consumer<Object> {
    public final int kind;
    /**
     * Must be set before ticks arrive; while it is null every tick is ignored.
     */
    public WeakReference targetRef;

    public WeakTargetConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object tick) {
        // A collected target also makes the tick a no-op.
        Object target = targetRef != null ? targetRef.get() : null;
        if (target == null) {
            return;
        }
        PlacementAdCache cache = (PlacementAdCache) target;
        // Stale ads are dropped before filling, so the top-up starts from the ads still kept.
        cache.evictStale();
        cache.fill();
    }
}
