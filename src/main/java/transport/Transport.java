package transport;

import java.nio.charset.StandardCharsets;

import crashreport.Report;
import dispatch.StatsDispatcher;
import parsing.JsonParser;
import transport.event.Transformer;

/**
 * Sends crash reports through the event transport ({@link #dispatcher}). The reports go to the
 * "cct" backend, without a key, as their JSON bytes.
 */
public final class Transport {
    public static final JsonParser jsonParser = new JsonParser();
    public static final String configKey = "cct";
    /**
     * Null: reports go to the backend with no extras.
     */
    public static final String configValue = null;
    /**
     * Each Report becomes its JSON text as UTF-8 bytes. Any other input type throws
     * ClassCastException.
     */
    public static final Transformer transformer =
            input -> JsonParser.toJson((Report) input).getBytes(StandardCharsets.UTF_8);

    public final StatsDispatcher dispatcher;

    public Transport(StatsDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
