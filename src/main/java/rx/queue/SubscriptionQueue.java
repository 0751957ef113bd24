package rx.queue;

/**
 * A queue of values between a producer and a consumer; poll gives null when it is empty.
 */
public interface SubscriptionQueue {
    boolean offer(Object value);

    /**
     * null means empty, so null cannot be queued as a value.
     */
    Object poll() throws Exception;

    boolean isEmpty();

    void clear();
}
