package memory;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An output stream that writes into a chunk taken from a ChunkPool, growing into larger chunks as
 * needed. toPooledBuffer hands the written bytes out as a buffer; the chunk goes back to the pool
 * when that buffer is closed, or when the stream is closed without one.
 */
public final class PooledOutputStream extends OutputStream {
    private final ChunkPool pool;
    private byte[] chunk;
    private int count;
    private boolean handedOut;
    private boolean closed;

    public PooledOutputStream(ChunkPool pool, int initialCapacity) {
        this.pool = pool;
        this.chunk = pool.get(initialCapacity);
    }

    private void ensureOpen() throws IOException {
        if (closed || handedOut) {
            throw new IOException("stream is closed");
        }
    }

    private void grow(int needed) {
        if (needed <= chunk.length) {
            return;
        }
        // Asks for at least double the size, so many small writes copy only a few times; example:
        // a 1024-byte chunk that needs 1100 asks for 2048.
        byte[] bigger = pool.get(Math.max(needed, chunk.length * 2));
        System.arraycopy(chunk, 0, bigger, 0, count);
        // The old chunk goes back to the pool only after the copy and must not be touched again.
        pool.release(chunk);
        chunk = bigger;
    }

    @Override
    public void write(int b) throws IOException {
        ensureOpen();
        grow(count + 1);
        chunk[count++] = (byte) b;
    }

    @Override
    public void write(byte[] src, int offset, int length) throws IOException {
        ensureOpen();
        grow(count + length);
        System.arraycopy(src, offset, chunk, count, length);
        count += length;
    }

    public int size() {
        return count;
    }

    /** The bytes written so far; the stream can take no more writes afterwards. */
    public PooledBuffer toPooledBuffer() {
        // Only one buffer per stream; a second call, or a call after close, throws.
        if (closed || handedOut) {
            throw new IllegalStateException("stream is closed");
        }
        // From now on the buffer owns the chunk, and the stream must not release it.
        handedOut = true;
        return new PooledBuffer(pool, chunk, count);
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        // A chunk already handed out is released by the buffer's close, not here, so it is never
        // released twice.
        if (!handedOut) {
            pool.release(chunk);
        }
        chunk = null;
    }

    /** Bytes held in a pooled chunk; closing gives the chunk back to the pool. */
    public static final class PooledBuffer implements Closeable {
        private final ChunkPool pool;
        private byte[] chunk;
        private final int size;

        PooledBuffer(ChunkPool pool, byte[] chunk, int size) {
            this.pool = pool;
            this.chunk = chunk;
            this.size = size;
        }

        public int size() {
            return size;
        }

        public synchronized boolean isClosed() {
            return chunk == null;
        }

        /** Copies up to length bytes from offset into dst; returns the count copied. */
        public synchronized int read(int offset, byte[] dst, int dstOffset, int length) {
            if (chunk == null) {
                throw new IllegalStateException("buffer is closed");
            }
            // Clamped to zero when offset is past the data; example: size 10, offset 8 and length
            // 5 copy 2 bytes.
            int n = Math.max(0, Math.min(length, size - offset));
            System.arraycopy(chunk, offset, dst, dstOffset, n);
            return n;
        }

        public synchronized InputStream openStream() {
            if (chunk == null) {
                throw new IllegalStateException("buffer is closed");
            }
            // Reads the chunk itself, limited to the written size, not to the chunk's length.
            return new ByteArrayInputStream(chunk, 0, size);
        }

        @Override
        public synchronized void close() {
            // A second close does nothing, so the chunk goes back to the pool once.
            if (chunk != null) {
                pool.release(chunk);
                chunk = null;
            }
        }
    }
}
