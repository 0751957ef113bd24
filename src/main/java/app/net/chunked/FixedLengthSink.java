/*
 * Passes a request body straight to the exchange's sink without framing. close writes nothing: it
 * only detaches the forwarding timeout and sets the exchange's state to 3. flush passes through
 * until the sink is closed, and a write after close throws IllegalStateException.
 */
package app.net.chunked;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

import app.net.core.GroupUtils;

public final class FixedLengthSink implements Sink {

    public final ForwardingTimeout timeout;
    public boolean closed;

    public final GroupUtils exchange;

    public FixedLengthSink(GroupUtils exchange){
        this.exchange = exchange;
        this.timeout = new ForwardingTimeout(((BufferedSink) exchange.sink).timeout());
    }

    @Override
    public final void flush() throws IOException {
        if (closed) {
            return;
        }
        ((BufferedSink) this.exchange.sink).flush();
    }

    @Override
    public final Timeout timeout() {
        return timeout;
    }

    /**
     * Unlike ChunkedSink.close, this writes no trailer and is not synchronized. A second close
     * does nothing.
     */
    @Override
    public final void close() {
        if (closed) {
            return;
        }
        closed = true;
        final GroupUtils exchange = this.exchange;
        GroupUtils.detachTimeout(exchange, timeout);
        exchange.state = 3;
    }

    @Override
    public final void write(Buffer bufferPart, long byteCount) throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        final BufferedSink sink = (BufferedSink) exchange.sink;

        // Throws ArrayIndexOutOfBoundsException when byteCount is negative or larger than the
        // buffered size. For example, 10 bytes buffered with byteCount 12 throws, while byteCount
        // equal to the size is allowed.
        final long size = bufferPart.size();

        // offset 0 and byteCount must lie within the buffer
        if (byteCount < 0 || 0 > size || size < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }

        sink.write(bufferPart, byteCount);
    }

}
