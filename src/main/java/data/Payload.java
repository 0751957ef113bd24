package data;

/**
 * A report to send, with the id of the session it belongs to.
 */
public final class Payload {
    public final Object report;
    public final String sessionId;

    public Payload(Object report, String sessionId) {
        // Both values are kept as given; neither is checked for null.
        this.report = report;
        this.sessionId = sessionId;
    }
}
