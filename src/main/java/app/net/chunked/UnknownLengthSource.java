/*
 * Reads a response body of unknown length until the underlying source reports end of stream. The
 * first -1 sets finished and ends the body through ExchangeSource.endOfBody. Later reads return -1
 * without touching the source. close ends the body early if the end was not reached.
 */
package app.net.chunked;

import okio.Buffer;

import app.net.core.GroupUtils;

public final class UnknownLengthSource extends ExchangeSource {

    public boolean finished;

    public UnknownLengthSource(GroupUtils exchange) {
        super(exchange);
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        // Checks run in this order: negative byteCount, then closed, then finished. A closed
        // source therefore throws even after the end was reached.
        if (byteCount < 0) {
            throw new IllegalArgumentException(androidx.media2.exoplayer.external.ConcatAndCastHelpers.ՠ(byteCount, "byteCount < 0: "));
        }
        if (closed) {
            throw new IllegalStateException("closed");
        }
        if (finished) return -1;

        long bytesRead = super.read(sink, byteCount);
        if (bytesRead == -1) {
            finished = true;
            endOfBody();
            return -1;
        }
        return bytesRead;
    }

    @Override
    public final void close() {
        if (closed) return;
        // endOfBody can throw IllegalStateException here before closed is set, which leaves the
        // source marked open.
        if (!finished) endOfBody();
        closed = true;
    }

}
