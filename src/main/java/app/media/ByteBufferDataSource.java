package app.media;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/** Media bytes held in memory, for MediaMetadataRetriever to read a video frame from. */
public final class ByteBufferDataSource extends MediaDataSource {
    private final ByteBuffer buffer;

    public ByteBufferDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public synchronized int readAt(long position, byte[] out, int offset, int size) {
        int limit = buffer.limit();
        if (position >= limit) {
            // -1 tells the reader there is no data past the end.
            return -1;
        }
        // Example: limit 100, position 90, size 32 gives a read of 10 bytes.
        int count = (int) Math.min(size, limit - position);
        // The duplicate shares the bytes but has its own position, so the source buffer's position
        // never moves.
        ByteBuffer view = buffer.duplicate();
        view.position((int) position);
        view.get(out, offset, count);
        return count;
    }

    @Override
    public synchronized long getSize() {
        return buffer.limit();
    }

    @Override
    public void close() {
    }
}
