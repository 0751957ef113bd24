package playcore;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection of a client to its Play service: requests run on the connection's own thread
 * (getHandler); pendingSources are the requests not finished yet, connectionCount counts the
 * connection requests. Fields are guarded by lock.
 */
public final class ServiceConnector {
    public final Object lock = new Object();
    public final List<TaskCompletionSource<?>> pendingSources = new ArrayList<>();
    public final AtomicInteger connectionCount = new AtomicInteger();
    public final PlayLogger logger;
    private final String name;
    private Handler handler;

    public ServiceConnector(String name, PlayLogger logger) {
        this.name = name;
        this.logger = logger;
    }

    public Handler getHandler() {
        // Under lock so concurrent first callers share one thread and one handler.
        synchronized (lock) {
            if (handler == null) {
                // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND; every request of this
                // connection runs in order on this one looper.
                HandlerThread thread = new HandlerThread(name, 10);
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            return handler;
        }
    }
}
