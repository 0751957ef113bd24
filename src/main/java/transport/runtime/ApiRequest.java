package transport.runtime;

import transport.event.Priority;

/**
 * Where events go: the backend by name, its extras (may be null) and the priority they are sent
 * with.
 */
public final class ApiRequest {
    public final String backendName;
    /**
     * May be null. The array is kept as given, not copied, so later changes to it show through.
     */
    public final byte[] extras;
    public final Priority priority;

    public ApiRequest(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
