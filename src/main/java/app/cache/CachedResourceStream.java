package app.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import app.dispatch3.DispatchTask;
import cache.DataChunk;
import okhttp3.Response;

/**
 * The body of a web resource fetched for a web view without being cached: a background task
 * ({@link DispatchTask} mode 7) reads the network stream into {@link #chunks} while the web view
 * reads them from here, waiting on {@link #lock} for more until {@link #finished}.
 */
public final class CachedResourceStream extends InputStream {

    public final InputStream input;
    public final Object lock = new Object();
    public volatile boolean finished;
    public final LinkedList chunks = new LinkedList();
    /** What the fetch of this resource recorded (its HTTP outcome and time), for the page's load info. */
    public final app.image.NewsLoadInfo sourceUrl;
    public final Object callback;
    private final Response response;

    private DataChunk current;
    private int offset;

    public CachedResourceStream(Response response, Object callback) {
        this.response = response;
        this.callback = callback;
        // The time is received minus sent, e.g. sent at 1000 ms, received at 1250 ms gives 250 ms.
        this.sourceUrl = new app.image.NewsLoadInfo(new app.image.HttpStats(response.isSuccessful(),
                response.receivedResponseAtMillis() - response.sentRequestAtMillis()));
        this.input = response.body() != null ? response.body().byteStream() : null;
        // Without a body the stream is finished at once: reads return -1 and no thread starts.
        if (input == null) {
            finished = true;
        } else {
            Thread pump = new Thread(new DispatchTask(this, 7), "resource-stream");
            // Daemon so a stalled fetch never keeps the process alive.
            pump.setDaemon(true);
            pump.start();
        }
    }

    /** The next chunk with unread bytes, waiting for the pump; null at the end of the stream. */
    private DataChunk nextChunk() throws IOException {
        // Checked without the lock: current and offset belong to the reading thread alone.
        if (current != null && offset < current.length) {
            return current;
        }
        synchronized (lock) {
            // A loop, not an if, because a wakeup may come with no chunk queued.
            while (chunks.isEmpty()) {
                if (finished) {
                    return null;
                }
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before turning it into an IOException.
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted", e);
                }
            }
            current = (DataChunk) chunks.removeFirst();
            offset = 0;
            return current;
        }
    }

    @Override
    public int read() throws IOException {
        DataChunk chunk = nextChunk();
        if (chunk == null) {
            return -1;
        }
        return chunk.data[offset++] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        DataChunk chunk = nextChunk();
        if (chunk == null) {
            return -1;
        }
        // Never reads past the current chunk, so fewer than len bytes does not mean the end.
        int count = Math.min(len, chunk.length - offset);
        System.arraycopy(chunk.data, offset, buffer, off, count);
        offset += count;
        return count;
    }

    @Override
    public void close() throws IOException {
        synchronized (lock) {
            // Wakes a waiting reader, which then sees finished and returns -1; queued chunks are
            // dropped.
            finished = true;
            chunks.clear();
            lock.notifyAll();
        }
        // Closed outside the lock, so the pump can take the lock while the response shuts.
        response.close();
    }
}
