package reactive;

import java.util.concurrent.TimeUnit;

/**
 * One of the shared schedulers, running its work on an RxJava scheduler.
 */
public class RxScheduler extends AdVideoPlayerHolder {
    /**
     * toRx returns this directly, so RxJava work skips the wrapping below.
     */
    public final io.reactivex.Scheduler delegate;

    public RxScheduler(io.reactivex.Scheduler delegate) {
        this.delegate = delegate;
    }

    @Override
    public Worker createWorker() {
        // One RxJava worker backs each of these workers; disposing the outer one disposes it along
        // with its pending tasks.
        final io.reactivex.Scheduler.Worker w = delegate.createWorker();
        return new Worker() {
            @Override
            public DisposableHandle schedule(Runnable run, long delay, TimeUnit unit) {
                final io.reactivex.disposables.Disposable d = w.schedule(run, delay, unit);
                // Each task's handle cancels only that task, not the worker.
                return new DisposableHandle() {
                    @Override
                    public void dispose() {
                        d.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return d.isDisposed();
                    }
                };
            }

            @Override
            public void dispose() {
                w.dispose();
            }

            @Override
            public boolean isDisposed() {
                return w.isDisposed();
            }
        };
    }
}
