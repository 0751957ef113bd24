package buffer;

/**
 * A store that collects text in a buffer before keeping it as an entry.
 */
public interface BufferedStore {
    /** Moves the buffered text into the store's entries and empties the buffer. */
    void flushBuffer();
}
