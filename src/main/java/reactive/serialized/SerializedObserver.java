/*
 * Wraps a downstream Observer so that onNext, onError and onComplete, even when called from
 * several threads, reach it one at a time. Whichever thread sets emitting delivers directly, and
 * other threads meanwhile append wrapped notifications to queue, which the emitting thread replays
 * in drainQueue. The volatile done flag blocks further signals after a terminal one, and dispose
 * and isDisposed forward to the stored upstream.
 */
package reactive.serialized;

import com.facebook.imagepipeline.nativecode.NativeErrors;
import com.facebook.imagepipeline.producers.ItemBuffer;

import observers.Observer;

import disposables.Disposable;

import notifications.NotificationHelper;

import rx.disposables.DisposableHelper;

public final class SerializedObserver implements Observer, Disposable {

    public final Observer downstream;

    public Disposable upstream;

    public boolean emitting;

    public ItemBuffer queue;

    public volatile boolean done;

    public SerializedObserver(Observer downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable upstream) {
        // Upstream is stored, and downstream is given this wrapper, only when validate accepts the
        // pair, so downstream dispose calls pass through here.
        if (DisposableHelper.validate(this.upstream, upstream)) {
            this.upstream = upstream;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object t) {
        // Quick unlocked exit using the volatile flag; it is checked again under the lock because
        // another thread may terminate in between.
        if (done) {
            return;
        }
        // A null item is not forwarded: upstream is disposed and the item is turned into a
        // NullPointerException error.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // Another thread is delivering, so the item is queued and that thread's drainQueue
            // will hand it over in order.
            if (emitting) {
                ItemBuffer q = queue;
                if (q == null) {
                    q = new ItemBuffer();
                    queue = q;
                }
                q.add(NotificationHelper.next(t));
                return;
            }

            emitting = true;
        }

        // Delivered outside the lock so that downstream code never runs while holding this
        // monitor.
        downstream.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        // An error that arrives after termination goes to NativeErrors.report instead of
        // downstream.
        if (done) {
            NativeErrors.report(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    done = true;
                    ItemBuffer q = queue;
                    if (q == null) {
                        q = new ItemBuffer();
                        queue = q;
                    }
                    // The error takes the first slot so it is delivered before anything else still queued
                    Object notification = NotificationHelper.error(t);
                    ((Object[]) q.head)[0] = notification;
                    return;
                }
                // Setting emitting as well keeps any drain or later signal from running while the
                // error is delivered outside the lock.
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        // Only true when another thread terminated between the unlocked check and taking the lock.
        if (reportError) {
            NativeErrors.report(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {

                return;
            }
            // Completion is queued behind pending items so it reaches downstream after them.
            if (emitting) {
                ItemBuffer q = queue;

                if (q == null) {
                    q = new ItemBuffer();
                    queue = q;
                }
                q.add(NotificationHelper.complete());

                return;
            }

            // Emitting is never cleared after this, so no other thread starts delivering.
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void dispose() {
        // Requires onSubscribe to have run first, since upstream is null until then.
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    // Replays queued notifications until no more are queued or a terminal one was delivered.
    // The buffer is a chain of nodes holding 4 items, with the next node at index 4.
    public void drainQueue() {
        for (; ; ) {
            ItemBuffer q;
            // Takes the whole buffer and nulls the field so new signals start a fresh buffer.
            // Clearing emitting under the same lock that producers check ensures no queued item is
            // left without a thread to deliver it.
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    break;
                }

                queue = null;
            }
            Observer downstream = this.downstream;
            Object[] b = (Object[]) q.head;
            while (b != null) {
                for (int j = 0; j < 4; j++) {
                    Object o = b[j];
                    // A null slot marks the end of a partly filled node.
                    if (o == null) {
                        break;
                    }
                    // A true result stops draining and leaves emitting set, so nothing more is
                    // delivered after a terminal notification.
                    if (NotificationHelper.acceptFull(o, downstream)) {
                        return;
                    }
                }
                b = (Object[]) b[4];
            }
        }
    }

}
