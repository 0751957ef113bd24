/*
 * One instance is shared by all lists. update sends the whole of pendingStats in one batch,
 * copying and clearing the queue before StatsDispatcher.report so a report never gets the same
 * event twice. Nothing here is synchronized.
 */
package imageload;

import java.util.ArrayList;

import analytics.events.StatEvent;
import stats.StatsDispatcher;

/**
 * Sends the news lists' impressions: the list items queue their impression stats here (and the
 * content ids recently reported, so one is not reported twice); the queue goes out when a list
 * stops scrolling, when its screen pauses, or on an update.
 */
public final class ImpressionStatsQueue {
    /**
     * Created eagerly when the class loads.
     */
    private static final ImpressionStatsQueue sInstance = new ImpressionStatsQueue();

    /** Content ids reported lately (the items keep at most 100). */
    @SuppressWarnings("rawtypes")
    public final ArrayList recentContentIds = new ArrayList();
    /** Impression stats waiting to be sent. */
    public final ArrayList<StatEvent> pendingStats = new ArrayList<>();

    /**
     * While true, unforced updates are held back.
     */
    public boolean scrolling;
    /** The last flag given to sendQueuedStats (true: a screen paused); read nowhere. */
    public boolean paused;

    private ImpressionStatsQueue() {
    }

    public static ImpressionStatsQueue getInstance() {
        return sInstance;
    }

    /** A list scrolls (or stopped: the queue is sent). */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (!scrolling) {
            // Scrolling was just set to false, so an unforced update sends the queue whenever it
            // is not empty.
            update(false);
        }
    }

    /**
     * Sends the queued stats: forced (at once) when a list's screen pauses, otherwise (a list came
     * to rest) only while no list scrolls.
     */
    public void sendQueuedStats(boolean force) {
        this.paused = force;
        update(force);
    }

    /** Sends the queued stats; unless forced, only while no list scrolls. */
    public void update(boolean force) {
        // For example, with 3 stats queued while scrolling, update(false) sends nothing and
        // update(true) sends all 3. An empty queue never reaches the dispatcher.
        if (pendingStats.isEmpty() || (!force && scrolling)) {
            return;
        }
        // The queue is copied to an array and cleared before dispatch, so stats queued during the
        // report wait for the next batch.
        StatEvent[] events = pendingStats.toArray(new StatEvent[0]);
        pendingStats.clear();
        StatsDispatcher.report(events);
    }
}
