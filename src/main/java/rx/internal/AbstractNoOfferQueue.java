/*
 * Queue base that also extends AtomicInteger, giving subclasses an atomic int; offer always throws
 * UnsupportedOperationException.
 */
package rx.internal;

import java.util.concurrent.atomic.AtomicInteger;

import rx.queue.SubscriptionQueue;

public abstract class AbstractNoOfferQueue extends AtomicInteger implements SubscriptionQueue {
    private static final long serialVersionUID = -1001730202384742097L;

    @Override // rx.queue.SubscriptionQueue
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
