// Stand-in for Play services (common.api): GoogleApi. doRead runs the call's RemoteCall in-process on a
// worker thread (there is no Play services process to bind to) and answers with its task.
package com.google.android.gms.common.api;

import android.content.Context;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GoogleApi<O> {
    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
        private Settings() {}
    }

    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private final Context context;
    private final Api<O> api;

    /**
     * Options and settings are ignored here; GoogleApi keeps both.
     */
    protected GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        this.context = context;
        this.api = api;
    }

    public Context getApplicationContext() { return context.getApplicationContext(); }

    public <A extends Api.AnyClient, R> Task<R> doRead(TaskApiCall<A, R> call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        WORKER.execute(() -> {
            try {
                call.run(null, source);
            } catch (Exception e) {
                source.trySetException(e);
            }
        });
        return source.getTask();
    }
}
