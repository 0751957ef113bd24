package jsbridge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The answer to a page's script call: a code (0 success), a message and optional data. The page
 * receives it as the JSON object {code, msg, data}.
 */
public final class ClickEvent {
    public static final int CODE_SUCCESS = 0;

    public final int code;
    public final String msg;
    public final JsonElement data;
    /** Kind of answer ("click" or "track" for the share and account dialogs), null otherwise. */
    public final String type;

    public ClickEvent(int code, String msg, JsonElement data) {
        this(code, msg, data, null);
    }

    public ClickEvent(int code, String msg, JsonElement data, String type) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.type = type;
    }

    public static ClickEvent success(JsonElement data) {
        return new ClickEvent(CODE_SUCCESS, "success", data, null);
    }

    /**
     * Same as success, like create(JsonElement). error, failure and create(int, String) are
     * likewise one.
     */
    public static ClickEvent of(JsonElement data) {
        return success(data);
    }

    public static ClickEvent create(JsonElement data) {
        return success(data);
    }

    public static ClickEvent error(int code, String msg) {
        return new ClickEvent(code, msg, null, null);
    }

    public static ClickEvent failure(int code, String msg) {
        return error(code, msg);
    }

    public static ClickEvent create(int code, String msg) {
        return error(code, msg);
    }

    public static ClickEvent createClick(JsonObject properties) {
        return new ClickEvent(CODE_SUCCESS, "success", properties, "click");
    }

    public static ClickEvent createTrack(JsonObject properties) {
        return new ClickEvent(CODE_SUCCESS, "success", properties, "track");
    }

    /** An answer given as JSON: "code" (else success when "success" is true), "msg", "data". */
    public static ClickEvent fromJson(JsonObject json) {
        int code;
        // Only a numeric code counts: a string "0" falls through to the success flag.
        if (json.has("code") && json.get("code").isJsonPrimitive() && json.get("code").getAsJsonPrimitive().isNumber()) {
            code = json.get("code").getAsInt();
        } else {
            // With neither, code is -1: {"success":true} gives 0 and {} gives -1.
            code = json.has("success") && json.get("success").getAsBoolean() ? CODE_SUCCESS : -1;
        }
        // A JSON null msg becomes null instead of throwing from getAsString.
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
        // Without a data field, the whole object is the data.
        JsonElement data = json.has("data") ? json.get("data") : json;
        return new ClickEvent(code, msg, data, null);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        // A null msg is written as JSON null. type is never written.
        o.addProperty("msg", msg);
        // Absent data leaves the key out instead of writing null.
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
