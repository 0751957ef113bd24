package refresh;

import android.content.Context;

/**
 * Something that refreshes itself on a timer's ticks; {@link #data} names what it shows.
 */
public abstract class AutoRefresher {
    public Context context;
    /**
     * Neither field is set here; both stay null until an owner assigns them.
     */
    public Data data;

    /** Loads what it shows again. */
    public abstract void refresh();

    /** What the refresher shows: its key. */
    public static class Data {
        public String value;
    }
}
