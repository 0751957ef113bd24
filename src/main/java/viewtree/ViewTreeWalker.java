/*
 * Describes the shown view tree as nested JSON states. walkView gets each view's state from a
 * ToastUtils processor, tags it from cache with its ad session id or the sessions it is a friendly
 * obstruction for, attaches it to the parent state, and recurses into view groups. The handler,
 * the two TaskRunnable runnables, publisher and timeListeners are static or instance state kept
 * for the passes run elsewhere.
 */
package viewtree;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.calvedor.app.TaskRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ads.AdHelper;
import app.callback2.MultiCallback;
import jsonutil.JsonStates;
import processing.ProcessorPair;
import ui.ToastUtils;

/**
 * The visibility passes over the AdRegistry's sessions: each pass (TaskRunnable kind 2) sorts the
 * ad views into shown and hidden and hands their view states to the publisher; while handler is
 * set, kind 3 runs a pass and schedules the next one 200 ms later.
 */
public final class ViewTreeWalker {
    /**
     * Created eagerly; handler and both runnables are static, so every pass shares them.
     */
    public static final ViewTreeWalker instance = new ViewTreeWalker();

    public static Handler handler;
    public static final Runnable walkRunnable = new TaskRunnable(2);
    public static final Runnable scheduleRunnable = new TaskRunnable(3);

    public long startTime;
    public final ViewTreeCache cache = new ViewTreeCache();
    public final ProcessorPair processors;
    public AdHelper publisher;
    public final ArrayList timeListeners = new ArrayList();

    private ViewTreeWalker() {
        // One ToastUtils object serves as the root's processor and as the pair's second member, so
        // both ends of the pair use the same processor.
        ToastUtils processor = new ToastUtils(0);
        MultiCallback root = new MultiCallback(null, 0);
        root.processor = processor;
        processors = new ProcessorPair(root, processor);
    }

    /**
     * Adds the state of the view under parentState and walks its children: an ad view is marked
     * with its session id (its children are not walked), a friendly obstruction with the sessions
     * it covers. Views that are not shown are left out.
     */
    public void walkView(View view, ToastUtils processor, JSONObject parentState) {
        // A hidden view is dropped together with its whole subtree, since isShown() is false for a
        // view under a hidden ancestor.
        if (view == null || !view.isShown()) {
            return;
        }
        JSONObject state = processor.getViewState(view);
        Object sessionId = cache.adViews.get(view);
        ObstructionEntry obstruction = (ObstructionEntry) cache.obstructions.get(view);
        // A JSONException from put is swallowed, so the state is still added, only without these
        // tags.
        try {
            if (sessionId != null) {
                state.put("adSessionId", sessionId);
            }
            if (obstruction != null) {
                state.put("isFriendlyObstructionFor", new JSONArray(obstruction.sessionIds));
            }
        } catch (JSONException e) {
        }
        JsonStates.addChild(parentState, state);
        // A FrameLayout holding an ad view with two children gives the FrameLayout's state, then
        // the ad view's state tagged with its session id, and no entries for the two children.
        if (sessionId == null && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walkView(group.getChildAt(i), processor, state);
            }
        }
    }
}
