package ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The connection to the advertising-id service: the service's binder is put in {@link #queue}
 * when it connects, for one reader to take ({@link #retrieved} marks that it was taken).
 */
public final class AdIdServiceConnection implements ServiceConnection {
    public final int kind;
    public boolean retrieved;
    /**
     * With capacity 1, one binder waits for the reader, and put blocks while it is still there.
     */
    public final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

    public AdIdServiceConnection(int kind) {
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            queue.put(service);
        } catch (InterruptedException ignored) {
            // When interrupted, the binder is dropped and the thread's interrupt flag is restored.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
