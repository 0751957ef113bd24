/*
 * Treats an AtomicReference as a subscription slot with three states: null (empty), a
 * DisposableHandle (set) and DISPOSED (cancelled for good). setOnce fills an empty slot once, and
 * dispose moves any slot to DISPOSED and cancels what it held. isDisposed tests for the marker,
 * and validate is a plain, non-atomic check for subscriptions kept in ordinary fields.
 */
package rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

import com.facebook.imagepipeline.nativecode.ReactiveHooks;

import reactive.DisposableHandle;

/**
 * Helpers for a subscription held in an AtomicReference; DISPOSED marks a reference whose
 * subscription was cancelled.
 */
public enum DisposableHelper implements DisposableHandle {
    DISPOSED;

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }

    /**
     * Cancels what the reference holds and marks it disposed; false if it already was.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean dispose(AtomicReference field) {
        Object current = field.get();
        if (current != DISPOSED) {
            // The first read skips the write when the slot is already disposed. getAndSet then
            // makes sure that, of several racing callers, only one gets the old subscription back
            // and cancels it. An empty slot also returns true, with nothing cancelled.
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current instanceof DisposableHandle) {
                    ((DisposableHandle) current).dispose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the subscription if the reference holds none yet; if it was disposed meanwhile, the
     * new one is cancelled; a second subscription is an error (reported, and cancelled).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean setOnce(AtomicReference field, DisposableHandle d) {
        if (d == null) {
            throw new NullPointerException("d is null");
        }
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            // A slot holding DISPOSED means its owner was cancelled first, so the new subscription
            // is cancelled quietly, without a report.
            if (field.get() != DISPOSED) {
                ReactiveHooks.ֈ(new IllegalStateException("Disposable already set!"));
            }
            return false;
        }
        return true;
    }

    /**
     * True when next may be taken: there is no current subscription yet. A null next, or a
     * second subscription, is an error (reported; the second one is cancelled).
     */
    public static boolean validate(DisposableHandle current, DisposableHandle next) {
        if (next == null) {
            ReactiveHooks.ֈ(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            ReactiveHooks.ֈ(new IllegalStateException("Disposable already set!"));
            return false;
        }
        return true;
    }

    /**
     * True when the reference's subscription was cancelled.
     */
    public static boolean isDisposed(Object d) {
        // Identity check with the marker: a live subscription that was disposed on its own still
        // gives false here.
        return d == DISPOSED;
    }
}
