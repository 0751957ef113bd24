/*
 * Builds the same kind of nested JSON view states as ViewTreeWalker, but from VisibilityCache and
 * a ViewStateProcessor. Each shown view is tagged from the cache and attached to its parent's
 * state. Below an ad view the recursion carries the underAd flag instead of stopping. handler, the
 * TaskRunnable runnables, dispatcher and the lists are shared state for the passes run elsewhere.
 */
package visibility;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.calvedor.app.TaskRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.media.Dispatcher;
import builder.StateBuilder;
import jsonstate.StateJson;
import processing.ProcessorPair;
import processor.ViewStateProcessor;
import viewcache.VisibilityCache;

/**
 * The visibility passes over the SessionRegistry's sessions (TaskRunnable kind 9), with the states
 * handed to the dispatcher; while handler is set, TaskRunnable's default kind runs a pass and
 * schedules the next one 200 ms later.
 */
public final class VisibilityWalker {
    public static final VisibilityWalker instance = new VisibilityWalker();

    public static Handler handler;
    public static final Runnable walkRunnable = new TaskRunnable(9);
    public static final Runnable scheduleRunnable = new TaskRunnable(10);

    public final ArrayList pendingStates = new ArrayList();
    public long startTime;
    public final VisibilityCache cache = new VisibilityCache();
    public final ProcessorPair processors;
    public Dispatcher dispatcher;
    public final ArrayList timeListeners = new ArrayList();

    private VisibilityWalker() {
        ViewStateProcessor processor = new ViewStateProcessor();
        // The StateBuilder wraps the same processor that is the pair's second member.
        processors = new ProcessorPair(new StateBuilder(processor), processor);
    }

    /**
     * Adds the state of the view under parentState and walks its children (see ViewTreeWalker);
     * underAd marks a walk below an ad view, whose views are not described.
     */
    public void walkView(View view, ViewStateProcessor processor, JSONObject parentState, boolean underAd) {
        // underAd is tested first, so an ad view's children return at once, without reading
        // isShown or the cache. The loop below still calls walkView for each of them.
        if (underAd || view == null || !view.isShown()) {
            return;
        }
        JSONObject state = processor.getViewState(view);
        Object sessionId = cache.adViews.get(view);
        VisibilityEntry obstruction = (VisibilityEntry) cache.obstructions.get(view);
        try {
            if (sessionId != null) {
                state.put("adSessionId", sessionId);
            }
            if (obstruction != null) {
                // A JSONException from these puts is swallowed; the state is added without the
                // tag.
                state.put("isFriendlyObstructionFor", new JSONArray(obstruction.sessionIds));
            }
        } catch (JSONException e) {
        }
        StateJson.addChild(parentState, state);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // sessionId != null becomes each child's underAd, so only the ad view's own state
                // is recorded. Below a non-ad view, false is passed and the walk goes on:
                // LinearLayout, then FrameLayout, then TextView gives three nested states.
                walkView(group.getChildAt(i), processor, state, sessionId != null);
            }
        }
    }
}
