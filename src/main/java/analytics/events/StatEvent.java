/*
 * Base for statistics events: toJsonTree wraps module, event name and creation timestamp around
 * the subclass's own fields, serialized by one shared Gson.
 */
package analytics.events;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Base class of statistics events, serialized as module, event name, timestamp and data.
 */
public abstract class StatEvent {
    /**
     * Fields are emitted with lower-case underscore names, so a field userId becomes user_id.
     */
    private static Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Transient, so Gson leaves it out of data; it appears only as the top-level ts.
     */
    private transient long ts;

    public StatEvent() {
        this.ts = System.currentTimeMillis();
    }

    public JsonElement toJsonTree() {
        JsonObject jo = new JsonObject();
        jo.addProperty("module", getModule());
        jo.addProperty("event", getEventName());
        jo.addProperty("ts", ts);
        jo.add("data", gson.toJsonTree(this));
        return jo;
    }

    public abstract String getModule();

    public abstract String getEventName();
}
