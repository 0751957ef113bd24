package http;

/**
 * Listener that a caller may hand to a page fetch (Dispatcher.fetch). The fetch reports no
 * per-event callbacks to it: a non-null listener only switches the fetch's client to an event
 * listener factory that reports no network events.
 */
public interface FetchListener {
}
