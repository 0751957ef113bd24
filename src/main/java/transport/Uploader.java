package transport;

/**
 * Sends the events of the transport to their backend.
 */
public interface Uploader {
}
