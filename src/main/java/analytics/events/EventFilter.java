/*
 * Contract that checks an event string as allowed, blocked or priority, and rewrites it.
 */
package analytics.events;

public interface EventFilter {

    boolean isAllowed(String originEvent);

    boolean isBlocked(String originEvent);

    boolean isPriority(String originEvent);

    String rewrite(String originEvent);
}
