/*
 * Base for response-body sources that read from the exchange's shared source. read passes bytes
 * through; on an IOException it cancels the stream and ends the body before rethrowing. endOfBody
 * moves the exchange from state 5 to 6 and detaches the timeout. Subclasses add their own length
 * and close handling on top.
 */
package app.net.chunked;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingTimeout;
import okio.Source;
import okio.Timeout;

import app.net.core.GroupUtils;
import connection.StreamCanceler;

public abstract class ExchangeSource implements Source {
    public final ForwardingTimeout timeout;
    public boolean closed;

    public final GroupUtils exchange;

    public ExchangeSource(GroupUtils exchange){
        this.exchange = exchange;
        this.timeout = new ForwardingTimeout(((BufferedSource) exchange.source).timeout());
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        try {
            return ((BufferedSource) this.exchange.source).read(sink, byteCount);
        } catch (IOException e) {
            ((StreamCanceler) this.exchange.canceler).cancel();
            // endOfBody runs before the rethrow. If the state is neither 5 nor 6, it throws
            // IllegalStateException, which then replaces the IOException.
            endOfBody();
            // rethrown unchecked, since read declares no IOException
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Timeout timeout() {
        return timeout;
    }

    public final void endOfBody() {
        final GroupUtils exchange = this.exchange;
        final int state = exchange.state;
        // An already-ended body returns quietly, so both the end-of-stream path and close can call
        // this.
        if (state == 6) {
            return;
        }
        // Any state other than 5 or 6 is rejected, and its value is put in the message.
        if (state != 5) {
            throw new IllegalStateException("state: " + exchange.state);
        }
        GroupUtils.detachTimeout(exchange, timeout);

        exchange.state = 6;
    }

    /**
     * The cast to T is erased at runtime, so the original exception, checked or not, is thrown
     * unchanged. The RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
