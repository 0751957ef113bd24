package logging;

import android.util.Log;

import functional.ValueConsumer;

/**
 * The error callback of a stream: logs the error; the kind says which stream (3: the offer-wall
 * settings of the personal tab).
 */
public final class ErrorConsumer implements ValueConsumer {
    private static final String TAG = "ErrorConsumer";

    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        // An error that is not a Throwable is logged without a stack trace.
        Log.w(TAG, "stream " + kind + " failed", error instanceof Throwable ? (Throwable) error : null);
    }
}
