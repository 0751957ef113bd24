package dispatch;

import java.nio.charset.StandardCharsets;

import transport.event.Encoding;
import transport.event.ErrorListener;
import transport.event.Event;
import transport.event.Transformer;
import transport.runtime.ApiRequest;
import transport.runtime.TelegramClickListener;
import transport.scheduling.EventScheduler;

/**
 * A named transport for one kind of event: each event's payload is turned into bytes by the
 * transformer and handed, with its destination request, to the scheduler.
 */
public final class StatsDispatcher {
    public final String name;
    public final Encoding encoding;
    public final Transformer transformer;
    public final ApiRequest destination;
    public final EventScheduler scheduler;

    public StatsDispatcher(String name, Encoding encoding, Transformer transformer, ApiRequest destination, EventScheduler scheduler) {
        this.name = name;
        this.encoding = encoding;
        this.transformer = transformer;
        this.destination = destination;
        this.scheduler = scheduler;
    }

    /** Sends the event; the listener hears null once it was taken, or the error. */
    public void send(Event event, ErrorListener listener) {
        byte[] bytes;
        try {
            // Byte output is sent as is; anything else is sent as its UTF-8 text, so a null output
            // becomes the four bytes of "null".
            Object out = transformer.apply(event.payload);
            bytes = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            listener.onError(e);
            return;
        }
        // The new event keeps the original priority but carries the encoded bytes; the scheduler
        // reports to the same listener.
        scheduler.schedule(destination, new Event(new TelegramClickListener(encoding, bytes), event.priority), listener);
    }
}
