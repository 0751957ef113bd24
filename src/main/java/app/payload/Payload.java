package app.payload;

/** An event payload that the transport encoder writes out. */
public interface Payload {
}
