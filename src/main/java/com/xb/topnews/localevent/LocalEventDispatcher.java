package com.xb.topnews.localevent;

import com.calvedor.app.NewsApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.dispatch5.ActivityRegistry;
import app.dispatch5.EventSubscriber;
import app.media.Dispatcher;

/**
 * Takes the local events that the server pushes with a response ("local_event"."event_info": one
 * event or an array of them) to the application, which puts them on the app's event bus; from the
 * bus it turns each {@link LocalEvent} into the typed event its screens subscribe to (pin banner,
 * popup web view, speaker messages, unread counts, news detail entry) and posts that as a sticky
 * event, so that a screen that opens later still gets it. Speaker messages are also kept in the
 * preferences, where the speaker bar reads them.
 */
public final class LocalEventDispatcher {
    public static final String KEY_SPEAKER_LOCAL_EVENT = "key.speaker_local_event";

    public static final LocalEventDispatcher instance = new LocalEventDispatcher();

    public final EventHandler eventHandler = new EventHandler();

    private LocalEventDispatcher() {
        // The single instance registers itself so onLocalEvent gets bus events; the check avoids a
        // second registration.
        ActivityRegistry registry = ActivityRegistry.getInstance();
        if (!registry.isRegistered(this)) {
            registry.register(this);
        }
    }

    /** Parses the pushed event info and hands the events to the application. */
    public static final class EventHandler {
        /**
         * @param eventInfo one event object or an array of them; null does nothing
         * @param onHandled run after the events were handed on; may be null
         */
        public void handle(JsonElement eventInfo, Runnable onHandled) {
            LocalEvent[] events = parse(eventInfo);
            // An empty result is not sent to the application, but onHandled still runs.
            if (events.length > 0) {
                NewsApplication.getInstance().onReceiveLocalEvents(events);
            }
            if (onHandled != null) {
                onHandled.run();
            }
        }
    }

    static LocalEvent[] parse(JsonElement eventInfo) {
        List<LocalEvent> events = new ArrayList<>();
        if (eventInfo == null || eventInfo.isJsonNull()) {
            return new LocalEvent[0];
        }
        JsonArray array;
        if (eventInfo.isJsonArray()) {
            array = eventInfo.getAsJsonArray();
        } else {
            // A single object is wrapped so that one loop serves both forms.
            array = new JsonArray();
            array.add(eventInfo);
        }
        for (JsonElement element : array) {
            // Non-object entries (strings, numbers, nested arrays, nulls) are skipped.
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            try {
                LocalEvent event = app.image.GsonHolder.gson.fromJson(element, LocalEvent.class);
                // An event without a type is dropped, since toTypedEvent could never map it.
                if (event != null && event.getType() != null) {
                    events.add(event);
                }
            } catch (JsonParseException ignored) {
                // A malformed event is skipped; the others still go through.
            }
        }
        return events.toArray(new LocalEvent[0]);
    }

    /** Turns a local event from the bus into its typed event and posts that. */
    @EventSubscriber(threadMode = ThreadMode.POSTING)
    public void onLocalEvent(LocalEvent event) {
        // With POSTING this runs on the thread that posted the LocalEvent. A parse failure drops
        // only this event.
        Object typed;
        try {
            typed = event.toTypedEvent();
        } catch (JsonParseException e) {
            return;
        }
        if (typed == null) {
            return;
        }
        if (typed instanceof SpeakerLocalEvent) {
            // The speaker event is saved before posting so the speaker bar can read it from the
            // preferences.
            Dispatcher.putObjectPreference(typed, KEY_SPEAKER_LOCAL_EVENT);
        }
        ActivityRegistry.getInstance().postSticky(typed);
    }
}
