package pool;

/** A pool of byte arrays: get hands out an array of at least size bytes, release takes it back. */
public interface ByteBufferPool {
    byte[] get(int size);

    /**
     * The array may be handed out again, so the caller must stop using it.
     */
    void release(byte[] buffer);
}
