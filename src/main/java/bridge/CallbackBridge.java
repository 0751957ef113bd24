package bridge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import playcore.ServiceConnector;

/**
 * Hands a callback over to its owner (first), selected by kind; second is what it works on. Kind
 * 13: when a request's task completes, its source (first) is no longer pending on the service
 * connection (second).
 */
public final class CallbackBridge implements OnCompleteListener<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackBridge(Object second, int kind, Object first, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onComplete(Task<Object> task) {
        // Every other kind does nothing on completion.
        if (kind == 13) {
            ServiceConnector connector = (ServiceConnector) second;
            // The removal holds the connector's lock, so it does not race other threads that
            // change pendingSources under that lock.
            synchronized (connector.lock) {
                connector.pendingSources.remove(first);
            }
        }
    }
}
