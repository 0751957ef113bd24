/*
 * Pairs a subscriber instance with one of its subscriber methods. Equality needs the very same
 * instance and an equal method. The volatile active flag starts true and can be read across
 * threads without a lock.
 */
package app.dispatch5;

public final class Subscription {
	public final Object       subscriber;
	public final SubscriberMethod subscriberMethod;
	public volatile boolean active;

	public Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
		this.subscriber       = subscriber;
		this.subscriberMethod = subscriberMethod;
		active = true;
	}

	@Override
	public final boolean equals(Object other) {
		if (other instanceof Subscription) {
			Subscription otherSubscription = (Subscription) other;
			return subscriber == otherSubscription.subscriber && subscriberMethod.equals(otherSubscription.subscriberMethod);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Reads methodString directly, so checkMethodString must already have run on this
		// subscriber method.
		return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
	}
}
