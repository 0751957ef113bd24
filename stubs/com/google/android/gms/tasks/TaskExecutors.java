// Stand-in for Google Play services Tasks: the executors listeners run on (main thread by default).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class TaskExecutors {
    private TaskExecutors() {}

    public static final Executor MAIN_THREAD = new Executor() {
        private Handler handler;
        @Override public void execute(Runnable command) {
            // Runs inline on main thread; Play services always posts.
            if (Looper.myLooper() == Looper.getMainLooper()) { command.run(); return; }
            synchronized (this) {
                if (handler == null) handler = new Handler(Looper.getMainLooper());
            }
            handler.post(command);
        }
    };

    static final Executor IMMEDIATE = Runnable::run;
}
