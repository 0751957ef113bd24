package input.validation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One parameter of an event rule, read from its JSON: its name, and either a fixed value or the
 * path (relative or absolute, as pathType says) of the view whose text gives the value.
 */
public final class ParamItem {
    public final String name;
    public final String value;
    public final List<PathItem> path;
    public final String pathType;

    public ParamItem(JSONObject parameter) {
        // A missing name or value reads as an empty string, never null.
        name = parameter.optString("name");
        value = parameter.optString("value");
        // A missing path_type counts as absolute.
        pathType = parameter.optString("path_type", "absolute");
        path = new ArrayList<>();
        // Without a path array the list stays empty, never null. Entries that are not objects are
        // skipped.
        JSONArray items = parameter.optJSONArray("path");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    path.add(new PathItem(item));
                }
            }
        }
    }
}
