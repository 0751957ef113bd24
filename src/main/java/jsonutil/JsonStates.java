/*
 * Builds a nested JSON tree of view states. create makes a node, and addChild appends a child node
 * to its parent's "childViews" array. finish makes sure every node ends up with that array. A
 * JSONException from put is caught inside each method, so none of them throws.
 */
package jsonutil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view-state JSON of a visibility pass: a rectangle (x, y, width, height) with its child
 * states in "childViews".
 */
public final class JsonStates {
    private JsonStates() {
    }

    public static JSONObject create(int x, int y, int width, int height) {
        JSONObject state = new JSONObject();
        try {
            state.put("x", x);
            state.put("y", y);
            state.put("width", width);
            state.put("height", height);
        } catch (JSONException e) {
        }
        return state;
    }

    public static void addChild(JSONObject parent, JSONObject child) {
        try {
            // optJSONArray returns null when the key is missing (or is not an array), so the first
            // child creates and stores the list and later children reuse it.
            JSONArray children = parent.optJSONArray("childViews");
            if (children == null) {
                children = new JSONArray();
                parent.put("childViews", children);
            }
            children.put(child);
        } catch (JSONException e) {
        }
    }

    /** Ends a state: a root without children gets an empty child list. */
    public static void finish(JSONObject state) {
        if (state.optJSONArray("childViews") == null) {
            try {
                state.put("childViews", new JSONArray());
            } catch (JSONException e) {
            }
        }
    }
}
