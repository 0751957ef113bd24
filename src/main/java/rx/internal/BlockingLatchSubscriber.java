/*
 * CountDownLatch that holds a result value, an error and the upstream handle. setError records the
 * error and then counts down, releasing waiters once the count given to the constructor reaches
 * zero.
 */
package rx.internal;

import java.util.concurrent.CountDownLatch;

import reactive.DisposableHandle;
import rx.observer.CompletableLatch;
import rx.observer.Disposable;
import rx.observer.ErrorAware;

public final class BlockingLatchSubscriber extends CountDownLatch implements CompletableLatch, Disposable, ErrorAware {
    public Throwable error;
    public volatile boolean cancelled;
    public DisposableHandle upstream;
    public Object value;

    public final void setError(Throwable th) {
        this.error = th;
        countDown();
    }

    public final void setDisposable(DisposableHandle disposableHandle) {
        this.upstream = disposableHandle;
        // If cancelled was set before the handle arrived, the handle is disposed at once.
        if (this.cancelled) {
            disposableHandle.dispose();
        }
    }

    public BlockingLatchSubscriber(int i) {
        super(i);
    }
}
