package jsonstate;

import org.json.JSONObject;

import jsonutil.JsonStates;

/** The view-state JSON of VisibilityWalker's passes; the same shape as JsonStates. */
public final class StateJson {
    private StateJson() {
    }

    public static void addChild(JSONObject parent, JSONObject child) {
        // Passes straight through, so both classes build the same JSON.
        JsonStates.addChild(parent, child);
    }

    public static void finish(JSONObject state) {
        JsonStates.finish(state);
    }
}
