package com.xb.topnews.localevent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.xb.topnews.net.bean.UnreadMessageCount;

/**
 * A local event as the server pushes it (the "event_info" of a response's "local_event" block)
 * and as it travels between the app's processes: a type and that type's data. The app's event bus
 * carries it as it is; {@link LocalEventDispatcher} turns it into the typed event its screens
 * subscribe to.
 */
public class LocalEvent {
    public static final String TYPE_PIN_BANNER = "pin_banner";
    public static final String TYPE_POPUP_WEBVIEW = "popup_webview";
    public static final String TYPE_SPEAKER = "speaker";
    public static final String TYPE_UNREAD_MESSAGE = "unread_message";
    public static final String TYPE_NEWS_DETAIL_ENTRY = "news_detail_entry";

    /**
     * This plain Gson is separate from the GsonHolder.gson that LocalEventDispatcher parses with.
     */
    private static final Gson GSON = new Gson();

    @SerializedName("type")
    private String type;

    @SerializedName("data")
    private JsonObject data;

    /**
     * Gson uses this no-argument constructor and then fills type and data from the JSON.
     */
    public LocalEvent() {
    }

    public LocalEvent(String type, JsonObject data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public JsonObject getData() {
        return data;
    }

    /** The event as JSON, the form in which it is sent to the other process. */
    public String toJsonString() {
        return GSON.toJson(this);
    }

    /**
     * The typed event for this event's type, read from its data; null for an unknown type or no
     * data.
     */
    public Object toTypedEvent() {
        // Either field is null when the JSON lacked it.
        if (type == null || data == null) {
            return null;
        }
        Class<?> clazz;
        switch (type) {
            case TYPE_PIN_BANNER:
                clazz = PinBannerEvent.class;
                break;
            case TYPE_POPUP_WEBVIEW:
                clazz = PopupWebViewEvent.class;
                break;
            case TYPE_SPEAKER:
                clazz = SpeakerLocalEvent.class;
                break;
            case TYPE_UNREAD_MESSAGE:
                // read as the counts the app stores (AppSettings.setUnreadMessageCount)
                clazz = UnreadMessageCount.class;
                break;
            case TYPE_NEWS_DETAIL_ENTRY:
                clazz = NewsDetailEntryLocalEvent.class;
                break;
            default:
                return null;
        }
        // This throws JsonParseException when the data does not fit the class;
        // LocalEventDispatcher.onLocalEvent catches it.
        return GSON.fromJson(data, clazz);
    }

    @Override
    public String toString() {
        return "LocalEvent{type=" + type + ", data=" + data + "}";
    }
}
