/*
 * Shared main-thread Handler and a single background thread; tasks given to backgroundExecutor run
 * one at a time in submission order.
 */
package app.util.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppExecutors {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
}
