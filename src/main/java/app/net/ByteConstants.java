package app.net;

/**
 * Shared constants of the HTTP layer.
 */
public final class ByteConstants {
    /** The empty byte array. */
    public static final byte[] BYTES = new byte[0];

    /**
     * The class holds constants only; the private constructor keeps it from being built.
     */
    private ByteConstants() {
    }
}
