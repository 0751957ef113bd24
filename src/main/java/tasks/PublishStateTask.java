package tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Publishes one pass's view state for a set of sessions. Mode 0 (a hidden session's own state) is
 * always published; mode 1 (the state of all shown sessions) only when it differs from the last
 * shown state of the same publisher, so an unchanged screen is not sent again.
 */
public class PublishStateTask extends BaseStateTask {
    /** Last shown state sent per publisher, as JSON text. */
    private static final Map<Object, String> LAST_SHOWN = Collections.synchronizedMap(new WeakHashMap<>());

    public final Set<String> sessionIds;
    public final JSONObject state;
    public final long timestamp;
    public final int mode;

    public PublishStateTask(Object publisher, HashSet ids, JSONObject state, long timestamp, int mode) {
        super(publisher);
        this.sessionIds = ids;
        this.state = state;
        this.timestamp = timestamp;
        this.mode = mode;
    }

    @Override
    protected String doInBackground(Object... params) {
        // The state is turned into text off the main thread. A null state gives a null result,
        // which deliver skips.
        String text = state == null ? null : state.toString();
        if (mode != 1 || text == null) {
            return text;
        }
        // Mode 1 only: text equal to the last one sent returns null, so nothing is published. The
        // last text is stored in deliver, not here.
        String last = LAST_SHOWN.get(publisher);
        if (text.equals(last)) {
            return null;
        }
        return text;
    }

    @Override
    protected void deliver(String result) {
        if (result == null) {
            return;
        }
        if (mode == 1 && publisher != null) {
            // Stored only once the state is actually handed on, so a cancelled task never
            // suppresses the next equal state.
            LAST_SHOWN.put(publisher, result);
        }
        if (publisher instanceof StatePublisher) {
            JSONObject published;
            try {
                // The publisher gets a new object parsed from the text, not the task's own state
                // object. If parsing fails, the original state goes instead.
                published = new JSONObject(result);
            } catch (JSONException e) {
                published = state;
            }
            ((StatePublisher) publisher).publishState(sessionIds, published, timestamp);
        }
    }
}
