// Stand-in for Fyber FairBid: AdDisplay, the outcome streams of one ad show. Ϳ(display, result, error) hands
// a display result to it (the decompiled name).
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.common.concurrency.SettableFuture;

public class AdDisplay {
    public final SettableFuture<DisplayResult> displayEventStream = SettableFuture.create();
    public final EventStream<Boolean> clickEventStream = new EventStream<>();
    public final SettableFuture<Boolean> closeListener = SettableFuture.create();

    public static void Ϳ(AdDisplay display, DisplayResult result, Throwable error) {
        if (error != null) display.displayEventStream.setException(error);
        else display.displayEventStream.set(result);
    }
}
