package measurement;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON pieces of the ad measurement events. */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** A view's geometry: x, y, width and height. */
    public static JSONObject buildGeometry(int x, int y, int width, int height) {
        JSONObject geometry = new JSONObject();
        try {
            geometry.put("x", x);
            geometry.put("y", y);
            geometry.put("width", width);
            geometry.put("height", height);
        } catch (JSONException e) {
            // With fixed keys and int values put cannot fail, so any failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        return geometry;
    }
}
