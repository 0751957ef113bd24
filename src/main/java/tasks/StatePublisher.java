package tasks;

import org.json.JSONObject;

import java.util.Set;

/**
 * The side that owns the ad sessions of a view-state pass ({@code TaskRunnable}'s publisher or
 * dispatcher): it receives the state a publish task settled on, for the sessions of that task.
 */
public interface StatePublisher {
    /** The state for the listed session ids, taken at {@code timestamp} (System.nanoTime). */
    void publishState(Set<String> sessionIds, JSONObject state, long timestamp);

    /** A pass found nothing to publish. */
    default void publishEmpty() {
    }
}
