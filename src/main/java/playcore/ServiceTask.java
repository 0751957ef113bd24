package playcore;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Work on a Play service connection. Kind 0: on the connection's thread, connects (owner is the
 * ServiceConnector) and runs the request (target); kind 2: the review-flow request of the review
 * client (owner), which completes its source.
 */
public final class ServiceTask implements Runnable {
    public final Object owner;
    public final TaskCompletionSource<Object> source;
    public final Object target;
    public final int kind;

    @SuppressWarnings("unchecked")
    public ServiceTask(Object owner, TaskCompletionSource<?> source, Object target, int kind) {
        this.owner = owner;
        this.source = (TaskCompletionSource<Object>) source;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 0) {
                ((Runnable) target).run();
            } else {
                // The review flow ran; the service has no further answer for the app.
                ((TaskCompletionSource<Object>) target).trySetResult(null);
            }
        } catch (RuntimeException e) {
            source.trySetException(e);
        }
    }
}
