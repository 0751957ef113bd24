/*
 * Pairs a payload with a required priority; equality and hashing use both fields.
 */
package transport.event;

public final class Event {
    public final Object payload;
    public final Priority priority;

    public Event(Object payload, Priority priority) {
        // Payload is stored without a check, and equals and hashCode call its methods, so both
        // need a non-null payload.
        this.payload = payload;
        if (priority != null) {
            this.priority = priority;
            return;
        }
        throw new NullPointerException("Null priority");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event event = (Event) obj;
            event.getClass();
            if (this.payload.equals(event.payload) && this.priority.equals(event.priority)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computed as h = ((1000003 * 1000003) ^ payloadHash) * 1000003, then XOR with
        // priorityHash; int overflow simply wraps.
        int hashCode = (1000003 * 1000003 ^ this.payload.hashCode()) * 1000003;
        return this.priority.hashCode() ^ hashCode;
    }

    @Override
    public final String toString() {
        // Code is printed as a fixed null because the class has no such field.
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
