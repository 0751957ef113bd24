// Stand-in for Fyber FairBid: NetworkAdapter, one mediated network. Ԩ(adapter, flag, started, error) takes
// the outcome of its start (decompiled name).
package com.fyber.fairbid.mediation.abstr;

public abstract class NetworkAdapter {
    protected volatile boolean started;
    protected volatile Throwable startError;

    public boolean isStarted() { return started; }

    public static void Ԩ(NetworkAdapter adapter, boolean flag, Boolean value, Throwable error) {
        adapter.started = error == null && Boolean.TRUE.equals(value);
        adapter.startError = error;
    }
}
