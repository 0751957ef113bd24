package publish;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import tasks.StatePublisher;

/**
 * Publishes a dispatcher pass's view state for a set of sessions: mode 0 (a hidden session)
 * always, mode 1 (all shown sessions) only when the state changed since the last shown state.
 */
public class StatePublishTask extends PublishTask {
    /**
     * Holds the last text delivered in mode 1, keyed by publisher. The keys are weak, so a
     * publisher that is gone drops its entry. It is synchronized because the background step reads
     * it while deliver writes it.
     */
    private static final Map<Object, String> LAST_SHOWN = Collections.synchronizedMap(new WeakHashMap<>());

    public final Set<String> sessionIds;
    public final JSONObject state;
    public final long timestamp;
    public final int mode;

    public StatePublishTask(Object dispatcher, HashSet ids, JSONObject state, long timestamp, int mode) {
        super(dispatcher);
        this.sessionIds = ids;
        this.state = state;
        this.timestamp = timestamp;
        this.mode = mode;
    }

    @Override
    protected String doInBackground(Object... params) {
        String text = state == null ? null : state.toString();
        // Mode 0, and any mode other than 1, publishes every non-null state.
        if (mode != 1 || text == null) {
            return text;
        }
        // In mode 1, text equal to the last shown state becomes null, so deliver drops an
        // unchanged state.
        return text.equals(LAST_SHOWN.get(publisher)) ? null : text;
    }

    @Override
    protected void deliver(String result) {
        if (result == null) {
            return;
        }
        if (mode == 1 && publisher != null) {
            // Stored only for results that are really delivered; a skipped state never replaces
            // the last shown one.
            LAST_SHOWN.put(publisher, result);
        }
        if (publisher instanceof StatePublisher) {
            JSONObject published;
            try {
                // The publisher gets a fresh parse of the text. If parsing fails, it gets the
                // original object instead.
                published = new JSONObject(result);
            } catch (JSONException e) {
                published = state;
            }
            ((StatePublisher) publisher).publishState(sessionIds, published, timestamp);
        }
    }
}
