package connection;

/**
 * Aborts the connection of an exchange whose stream failed.
 */
public interface StreamCanceler {
    /**
     * Aborts the exchange's whole connection, not only the failed stream.
     */
    void cancel();
}
