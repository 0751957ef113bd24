package app.analytics2;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The analytics connector's event names: those that are internal to measurement and are never
 * passed on to listeners.
 */
public final class EventFilter {
    /**
     * Names match exactly and case-sensitively, through HashSet.contains.
     */
    public static final HashSet BLOCKED_EVENTS = new HashSet(Arrays.asList("_in", "_xa", "_xu", "_aq", "_aa",
            "_ai", "_ac", "campaign_details", "_ug", "_iapx", "_exp_set", "_exp_clear", "_exp_activate",
            "_exp_timeout", "_exp_expire"));

    private EventFilter() {
    }
}
