package platform;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Where HTTP callbacks are delivered: DEFAULT runs them on the main thread.
 */
public class CallbackExecutor {
    public static final CallbackExecutor DEFAULT = new CallbackExecutor();

    private Handler handler;

    /** Posts each task to the main looper. */
    public Executor executor() {
        return command -> {
            // The handler is made on the first task, not at class load; every task, from any
            // thread, runs later on the main thread, never inline.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(command);
        };
    }
}
