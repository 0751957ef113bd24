package jsbridge;

import android.app.Activity;

import com.google.gson.JsonObject;

/**
 * One call of a page's script into the app: the method name, its parameters, the screen the page
 * is in, and where the answer goes (callback and tracker are the same answer channel).
 */
public final class JsCallMessage {
    public final String method;
    public final JsonObject params;
    /** The parameters (same object as {@link #params}). */
    public final JsonObject args;
    public final Activity activity;
    public final ClickTracker callback;
    public final ClickTracker tracker;

    public JsCallMessage(String method, JsonObject params, Activity activity, ClickTracker callback) {
        this.method = method;
        // Params that are missing or not an object become an empty object, so methods can read
        // params without a null check.
        this.params = params != null ? params : new JsonObject();
        this.args = this.params;
        this.activity = activity;
        this.callback = callback;
        // Answers sent through either field reach the same page callback.
        this.tracker = callback;
    }
}
