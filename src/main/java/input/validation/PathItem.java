package input.validation;

import org.json.JSONObject;

/**
 * One step of an event rule's view path, read from its JSON: the view's class name and index
 * among its siblings, and the id, text, tag, description and hint it must match (which of them
 * count is told by the match bitmask).
 */
public final class PathItem {
    public final String className;
    public final int index;
    public final int id;
    public final String text;
    public final String tag;
    public final String description;
    public final String hint;
    public final int matchBitmask;

    public PathItem(JSONObject component) {
        className = component.optString("class_name");
        // -1 marks a missing index, told apart from index 0.
        index = component.optInt("index", -1);
        // A missing id or bitmask reads as 0, and missing strings read as empty.
        id = component.optInt("id");
        text = component.optString("text");
        tag = component.optString("tag");
        description = component.optString("description");
        hint = component.optString("hint");
        matchBitmask = component.optInt("match_bitmask");
    }
}
