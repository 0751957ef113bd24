package share;

import android.content.Context;
import android.content.Intent;

import java.io.Closeable;

/**
 * A pooled ShareCallback that forwards to the callback set on it; closing it drops that callback
 * so the pooled object keeps nothing alive.
 */
public final class ShareCallbackAdapter implements ShareCallback, Closeable {
    public ShareCallback delegate;

    @Override
    public Intent createIntent(Context context, String[] args) {
        // Read once into a local so a close() between the check and the call cannot cause a null
        // dereference.
        ShareCallback target = delegate;
        return target != null ? target.createIntent(context, args) : null;
    }

    @Override
    public void close() {
        // After close, createIntent gives null.
        delegate = null;
    }
}
