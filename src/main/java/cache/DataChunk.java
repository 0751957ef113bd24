package cache;

/**
 * A block of bytes read from a stream: the buffer and how many of its bytes were read.
 */
public final class DataChunk {
    public byte[] data;
    /**
     * Only the first length bytes of data were read; the rest of the buffer is not meaningful.
     */
    public int length;
}
