package codec;

/**
 * Encodes the next part of a message in one mode, from the state's position, into the state's
 * output.
 */
public interface ByteDecoder {
    /**
     * Nothing is returned; all progress is left in state (position, output, mark).
     */
    void decode(DecodeState state);
}
