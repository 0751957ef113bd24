package app.pagestat;

import java.util.HashMap;
import java.util.Map;

/** The statistics parameters one page saved for one event (key to value). */
public final class PageParams {
    /**
     * A later save of the same key replaces the earlier value.
     */
    public final Map<String, String> values = new HashMap<>();
}
