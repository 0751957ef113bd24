package vast;

/**
 * Data that can be read again from its start: rewind resets it and gives it back; init prepares
 * it.
 */
public interface AdVideoListener {
    void init();

    /**
     * Returns the data reset to its start, ready to be read again from the beginning.
     */
    Object rewind();
}
