/*
 * Runs scheduled work on the main looper. Each worker posts its tasks as handler messages tagged
 * with the worker, so one dispose removes them all, while each task can also be disposed alone.
 * All five static getters return the same INSTANCE. create builds a separate scheduler whose new
 * handler still targets the main looper.
 */
package mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import reactive.DisposableHandle;
import reactive.Scheduler;
import reactive.Worker;

/**
 * The scheduler that runs work on the main (UI) thread, through a Handler of the main looper.
 */
public final class MainScheduler extends Scheduler {
    public static final MainScheduler INSTANCE = new MainScheduler(new Handler(Looper.getMainLooper()));

    public final Handler handler;

    public MainScheduler(Handler handler) {
        this.handler = handler;
    }

    public static MainScheduler get() {
        return INSTANCE;
    }

    public static MainScheduler getInstance() {
        return INSTANCE;
    }

    public static MainScheduler getScheduler() {
        return INSTANCE;
    }

    public static MainScheduler mainThread() {
        return INSTANCE;
    }

    public static MainScheduler main() {
        return INSTANCE;
    }

    /**
     * A scheduler on a new handler of the main looper.
     */
    public static MainScheduler create() {
        return new MainScheduler(new Handler(Looper.getMainLooper()));
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    static final class HandlerWorker extends Worker {
        private final Handler handler;
        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public DisposableHandle schedule(Runnable run, long delay, TimeUnit unit) {
            // A disposed worker posts nothing and returns the empty handle, so callers always get
            // a non-null handle.
            if (disposed) {
                return disposables.EmptyDisposable.INSTANCE;
            }
            ScheduledTask task = new ScheduledTask(handler, run);
            Message message = Message.obtain(handler, task);
            // The worker is the message's token, so disposing the worker removes all its tasks.
            message.obj = this;
            // The delay is converted to milliseconds and clamped at zero: 2 SECONDS posts after
            // 2000 ms, and a negative delay posts immediately.
            handler.sendMessageDelayed(message, Math.max(0L, unit.toMillis(delay)));
            // Checked again after sending. If dispose ran on another thread between the first
            // check and the send, its removeCallbacksAndMessages missed this message, so it is
            // removed here.
            if (disposed) {
                handler.removeCallbacks(task);
                return disposables.EmptyDisposable.INSTANCE;
            }
            return task;
        }

        @Override
        public void dispose() {
            // The flag is set before the removal, so a schedule racing with this call sees it in
            // its second check even if its message arrived after the removal.
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    static final class ScheduledTask implements Runnable, DisposableHandle {
        private final Handler handler;
        private final Runnable delegate;
        private volatile boolean disposed;

        ScheduledTask(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                // A throwing task is passed to ReactiveHooks.ֈ instead of escaping run, so the
                // exception never propagates into the main looper's message dispatch.
                com.facebook.imagepipeline.nativecode.ReactiveHooks.ֈ(t);
            }
        }

        @Override
        public void dispose() {
            // Removes the task only if it is still pending; a run already in progress is not
            // interrupted.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
