// Stand-in for Fyber FairBid: EventStream; d is its event listener (the decompiled name).
package com.fyber.fairbid.common.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventStream<E> {
    public interface d<E> {
        void onEvent(E event);
    }

    private final CopyOnWriteArrayList<d<E>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(d<E> listener) { listeners.add(listener); }
    public void sendEvent(E event) { for (d<E> l : listeners) l.onEvent(event); }
}
