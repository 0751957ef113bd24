package backend;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import dispatch.StatsDispatcher;
import encoding.EncoderConfig;
import transport.event.Encoding;
import transport.event.Transformer;
import transport.runtime.ApiRequest;
import transport.runtime.ApiRequestBuilder;
import transport.runtime.RequestFactory;
import transport.scheduling.EventScheduler;

/**
 * The event transport runtime: set up once with the app context, it makes transports that send
 * to a destination through its one scheduler.
 */
public final class AdVideoListener {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile AdVideoListener instance;

    public final Context context;
    public final EventScheduler scheduler = new EventScheduler();

    private AdVideoListener(Context context) {
        this.context = context;
    }

    /**
     * Only the first call takes effect. Later calls, even with another context, keep the first
     * instance.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (AdVideoListener.class) {
                if (instance == null) {
                    // The application context outlives any activity, so no screen is held alive.
                    // The given context is used only when it has none.
                    instance = new AdVideoListener(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
    }

    public static AdVideoListener getInstance() {
        AdVideoListener runtime = instance;
        if (runtime == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return runtime;
    }

    /** A factory of transports to the destination. */
    public Factory configure(EncoderConfig destination) {
        ApiRequestBuilder builder = RequestFactory.newBuilder();
        builder.backendName = destination.endpoint;
        // The API key is sent as its UTF-8 bytes; no key gives no extras.
        builder.extras = destination.apiKey != null ? destination.apiKey.getBytes(StandardCharsets.UTF_8) : null;
        return new Factory(builder.build(), scheduler);
    }

    public static final class Factory {
        public final ApiRequest destination;
        public final EventScheduler scheduler;

        Factory(ApiRequest destination, EventScheduler scheduler) {
            this.destination = destination;
            this.scheduler = scheduler;
        }

        /**
         * Every transport made here sends through the runtime's single scheduler.
         */
        public StatsDispatcher create(String name, Encoding encoding, Transformer transformer) {
            return new StatsDispatcher(name, encoding, transformer, destination, scheduler);
        }
    }
}
