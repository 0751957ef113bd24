/*
 * Queue base that rejects offer with UnsupportedOperationException, leaving the other
 * SubscriptionQueue methods to subclasses.
 */
package rx.internal;

import rx.queue.SubscriptionQueue;

public abstract class AbstractNoOfferBase implements SubscriptionQueue {
    @Override // rx.queue.SubscriptionQueue
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
