/*
 * Declares the analytics contract: plain and parameterized events, errors, flags, values,
 * statuses, screen views, user properties, a per-event enabled check and a flush. Implementations
 * decide where each call goes, while the static track helper skips any implementation and passes
 * the entity straight to StatsDispatcher.dispatch.
 */
package app.event;

import java.util.Map;

import app.storage.JsonEntity;
import stats.StatsDispatcher;

import request.RequestInfo;

public interface EventTracker {
    void logEvent(String category, String event);

    void logEventWithParams(String category, String event, Map params);

    void logError(RequestInfo request, String event, Throwable error, boolean flag);

    void logErrorWithParams(String category, String event, Throwable error, Map params);

    void setProperty(String propertykey, String value);

    void logFlag(String category, String key, boolean value);

    void logValue(RequestInfo request, Object value, String key, boolean flag);

    /**
     * Reports whether the named event is enabled; the rule belongs to each implementation.
     */
    boolean isEnabled(String eventName);

    void logStatus(RequestInfo request, String status, boolean flag);

    void recordScreen(String activity);

    void flush(String extra);

    /** Hands an analytics entity (such as a rewarded-video load) to the stats dispatcher. */
    static void track(JsonEntity entity) {
        StatsDispatcher.dispatch(entity);
    }
}
