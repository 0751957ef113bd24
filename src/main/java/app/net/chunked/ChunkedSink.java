/*
 * Writes a request body to the exchange's sink in HTTP/1.1 chunked transfer encoding, one chunk
 * per write. flush passes through to the sink until the sink is closed. close writes the
 * terminating zero-length chunk, detaches the forwarding timeout and sets the exchange's state to
 * 3. A write after close throws IllegalStateException, while repeated close or flush calls do
 * nothing.
 */
package app.net.chunked;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

import app.net.core.GroupUtils;

public final class ChunkedSink implements Sink {

    public final ForwardingTimeout timeout;
    public boolean closed;

    public final GroupUtils exchange;

    public ChunkedSink(GroupUtils exchange){
        this.exchange = exchange;
        // Wraps the sink's own timeout so that GroupUtils.detachTimeout can act on this wrapper
        // when close runs.
        this.timeout = new ForwardingTimeout(((BufferedSink) exchange.sink).timeout());
    }

    @Override
    public final synchronized void flush() throws IOException {
        if (closed) {
            return;
        }
        ((BufferedSink) this.exchange.sink).flush();
    }

    @Override
    public final Timeout timeout() {
        return timeout;
    }

    @Override
    public final synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        final BufferedSink sink = (BufferedSink) exchange.sink;
        sink.writeUtf8("0\r\n\r\n");
        GroupUtils.detachTimeout(exchange, timeout);
        exchange.state = 3;
    }


    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // A zero-length chunk marks the end of a chunked body, so empty writes must emit nothing.
        if (byteCount == 0) {
            return;
        }
        final BufferedSink sink = (BufferedSink) exchange.sink;
        // Chunk framing is the size in hex, CRLF, the data, then CRLF. For example, 26 bytes give
        // the header 1a, CRLF, the 26 bytes, then CRLF.
        sink.writeHexadecimalUnsignedLong(byteCount);
        sink.writeUtf8("\r\n");
        sink.write(source, byteCount);
        sink.writeUtf8("\r\n");
    }

}
