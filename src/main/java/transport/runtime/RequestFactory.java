package transport.runtime;

import transport.event.Priority;

/**
 * Starts the building of a request, with the default priority.
 */
public final class RequestFactory {
    private RequestFactory() {
    }

    public static ApiRequestBuilder newBuilder() {
        ApiRequestBuilder builder = new ApiRequestBuilder();
        // Preset, so build() succeeds once only a backend name is set.
        builder.priority = Priority.DEFAULT;
        return builder;
    }
}
