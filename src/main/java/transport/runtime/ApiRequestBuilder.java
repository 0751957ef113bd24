package transport.runtime;

import transport.event.Priority;

/**
 * Builds an {@link ApiRequest}: the backend name and priority must be set.
 */
public final class ApiRequestBuilder {
    public String backendName;
    public byte[] extras;
    public Priority priority;

    public ApiRequest build() {
        // Checked only at build time, not when set. extras may stay null.
        if (backendName == null) {
            throw new IllegalStateException("Missing required properties: backendName");
        }
        if (priority == null) {
            throw new IllegalStateException("Missing required properties: priority");
        }
        return new ApiRequest(backendName, extras, priority);
    }
}
