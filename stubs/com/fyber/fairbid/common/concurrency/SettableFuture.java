// Stand-in for Fyber FairBid (com.fyber.fairbid): SettableFuture, a future whose listeners run when it is set.
package com.fyber.fairbid.common.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SettableFuture<V> {
    public interface Listener<V> {
        void onComplete(V result, Throwable error);
    }

    private final List<Runnable> pending = new ArrayList<>();
    private boolean done;
    private V value;
    private Throwable error;

    public static <V> SettableFuture<V> create() { return new SettableFuture<>(); }

    public boolean set(V v) { return complete(v, null); }
    public boolean setException(Throwable t) { return complete(null, t); }

    private boolean complete(V v, Throwable t) {
        List<Runnable> run;
        synchronized (this) {
            if (done) return false;
            done = true;
            value = v;
            error = t;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) r.run();
        return true;
    }

    public synchronized boolean isDone() { return done; }
    public synchronized V getNow() { return value; }

    public void addListener(Listener<V> listener, Executor executor) {
        Runnable r = () -> executor.execute(() -> listener.onComplete(value, error));
        synchronized (this) {
            if (!done) { pending.add(r); return; }
        }
        r.run();
    }
}
