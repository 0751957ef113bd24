/*
 * Holds the state of a link to the Play in-app review service: the bound service, its connection,
 * requests waiting on it and the completions still owed to callers. Cleanup tasks reset the bound
 * fields. Once the link is lost, failPendingRequests settles every owed completion with a
 * RemoteException. All instances share one handler thread per service name.
 */
package inappreview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class InAppReviewConnection {
    /**
     * Static and keyed by service name, so every connection to the same service shares one handler
     * thread.
     */
    public static final HashMap<String, Handler> handlerThreads = new HashMap<>();

    public final HashSet<TaskCompletionSource> pendingCompletions;

    public final Context context;

    public final AtomicInteger requestCount;

    public final AvatarUploadTask logger;

    public boolean isBound;

    public final WeakReference<Object> weakReference;

    public final DeathRecipient deathRecipient;

    public final ArrayList<ExecutableTask> pendingRequests;

    public final String serviceName;

    public final Intent serviceIntent;

    public final Object lock;

    public InAppReviewService service;

    public ServiceConnectionImpl serviceConnection;

    public InAppReviewConnection(Context context, AvatarUploadTask bgmmanager, Intent intent) {
        this.pendingRequests = new ArrayList<>();
        this.pendingCompletions = new HashSet<>();
        this.lock = new Object();
        this.deathRecipient = new DeathRecipient(this);
        this.requestCount = new AtomicInteger(0);
        this.context = context;
        this.logger = bgmmanager;
        this.serviceName = "com.google.android.finsky.inappreviewservice.InAppReviewService";
        this.serviceIntent = intent;
        this.weakReference = new WeakReference<>(null);
    }

    /**
     * Each pending completion gets a RemoteException whose message is the service name plus " :
     * Binder has died."; clearing the set afterwards means a later call fails nothing twice.
     */
    public final void failPendingRequests() {
        synchronized (lock) {
            for (TaskCompletionSource source : pendingCompletions) {
                source.trySetException(new RemoteException(String.valueOf(serviceName).concat(" : Binder has died.")));
            }
            pendingCompletions.clear();
        }
    }

    public final Handler getHandler() {
        synchronized (handlerThreads) {
            if (!handlerThreads.containsKey(serviceName)) {
                // Priority 10 is the background thread priority. The thread is started before its
                // looper is read, and an entry is only added when the name is absent, so a stored
                // handler is never replaced.
                HandlerThread thread = new HandlerThread(serviceName, 10);
                thread.start();
                handlerThreads.put(serviceName, new Handler(thread.getLooper()));
            }
            return handlerThreads.get(serviceName);
        }
    }

}
