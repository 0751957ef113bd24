package stream;

import java.io.IOException;
import java.io.InputStream;

import pool.ByteBufferPool;

/**
 * Reads a stream through a buffer borrowed from a pool; close hands the buffer back to the pool
 * and closes the stream.
 */
public final class BufferedStreamReader extends InputStream {
    private final InputStream in;
    private final byte[] buffer;
    private final ByteBufferPool pool;
    private int count;
    private int pos;
    private boolean closed;

    public BufferedStreamReader(InputStream in, byte[] buffer, ByteBufferPool pool) {
        // All three are checked here, so close can always release the buffer and close the stream.
        if (in == null || buffer == null || pool == null) {
            throw new NullPointerException();
        }
        this.in = in;
        this.buffer = buffer;
        this.pool = pool;
    }

    /** Refills the buffer when it is used up; false at the end of the stream. */
    private boolean fill() throws IOException {
        // Unread bytes remain, so the stream is not read until they are used up.
        if (pos < count) {
            return true;
        }
        int n = in.read(buffer);
        // A read of 0 counts as the end, just like -1.
        if (n <= 0) {
            return false;
        }
        count = n;
        pos = 0;
        return true;
    }

    private void ensureOpen() throws IOException {
        if (closed) {
            throw new IOException("stream already closed");
        }
    }

    @Override
    public int read() throws IOException {
        ensureOpen();
        if (!fill()) {
            return -1;
        }
        // The mask gives 0 to 255, so a 0xFF byte is not mistaken for the end marker -1.
        return buffer[pos++] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        ensureOpen();
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        // Takes no more than the buffer holds and does not refill for the rest, so fewer than len
        // bytes may come back.
        int n = Math.min(count - pos, len);
        System.arraycopy(buffer, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public int available() throws IOException {
        ensureOpen();
        return (count - pos) + in.available();
    }

    @Override
    public long skip(long n) throws IOException {
        ensureOpen();
        if (n <= 0) {
            return 0;
        }
        int buffered = count - pos;
        // Skips inside the buffer when it can; otherwise it drops the buffer and skips the rest in
        // the stream. For example, 10 buffered and 25 asked gives 10 plus in.skip(15).
        if (buffered >= n) {
            pos += (int) n;
            return n;
        }
        pos = count;
        return buffered + in.skip(n - buffered);
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            // Set first, so a second close does nothing and the buffer is not released to the pool
            // twice.
            closed = true;
            pool.release(buffer);
            in.close();
        }
    }
}
