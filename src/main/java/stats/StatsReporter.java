package stats;

import java.util.HashMap;

import com.xb.topnews.ad.baseplugin.bean.frequency.ReqIntervalItem;

import java.util.ArrayList;
import java.util.List;

import analytics.events.StatEvent;
import frequency.SourceStore;

/**
 * The ad load statistics shared by the placement managers (per ad name, then per placement), and
 * the shorthand for reporting stat events through {@link StatsDispatcher}.
 */
public final class StatsReporter {
    /**
     * Volatile so that a thread reading it without the lock sees a fully built instance.
     */
    private static volatile StatsReporter sInstance;

    /** Request-interval rules of the ad config (source, placement, interval, last load time). */
    public List<ReqIntervalItem> intervals = new ArrayList<>();

    /**
     * Both maps are touched only in synchronized methods, under this object's lock.
     */
    private final HashMap<String, AdNameStats> mNames = new HashMap<>();
    private final HashMap<String, SourceStore> mSources = new HashMap<>();

    public static StatsReporter getInstance() {
        // The lock is taken only while no instance exists; the second check stops a second one
        // being built.
        if (sInstance == null) {
            synchronized (StatsReporter.class) {
                if (sInstance == null) {
                    sInstance = new StatsReporter();
                }
            }
        }
        return sInstance;
    }

    /** Sends the events to the stats upload. */
    public static void report(StatEvent[] events) {
        StatsDispatcher.report(events);
    }

    public synchronized AdNameStats forName(String adName) {
        // A null name shares the entry of the empty name.
        String key = adName == null ? "" : adName;
        AdNameStats stats = mNames.get(key);
        if (stats == null) {
            stats = new AdNameStats();
            mNames.put(key, stats);
        }
        return stats;
    }

    /** The waterfall's per-source store. */
    public synchronized SourceStore forSource(String sourceName) {
        // A null source name shares the entry of the empty name.
        String key = sourceName == null ? "" : sourceName;
        SourceStore store = mSources.get(key);
        if (store == null) {
            store = new SourceStore();
            mSources.put(key, store);
        }
        return store;
    }
}
