/*
 * Drives periodic progress updates: start stores a VideoProgressSource and subscribes a
 * VideoProgressReporter to a repeating ticker, keeping the subscription in timerDisposable, and
 * each tick reads progressSource. cancelTimer disposes that subscription, and reset also clears
 * the source.
 */
package com.xb.topnews.adapter.ad;

import java.util.concurrent.TimeUnit;

public final class ProgressTimer {
    public VideoProgressSource progressSource;
    public rxstream.CallbackSubscriber timerDisposable;

    public final void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            rxstream.DisposeHelper.dispose(timerDisposable);
            timerDisposable = null;
        }
    }

    public final void start(VideoProgressSource progressSource) {
        this.progressSource = progressSource;
        // Cancelling first keeps at most one ticker per timer when start is called again, as
        // startPlayback does on every start.
        cancelTimer();
        // Polls the playback progress every 90 ms.
        rxstream.RxStream ticker = rxstream.RxStream.ԫ(90L, 90L, TimeUnit.MILLISECONDS, rxstream.BackgroundSchedulers.Ԩ);
        rxstream.CallbackSubscriber observer = new rxstream.CallbackSubscriber(new VideoProgressReporter(this), rxstream.DefaultStreamCallbacks.ԫ, rxstream.DefaultStreamCallbacks.ԩ);
        ticker.ԩ(observer);
        timerDisposable = observer;
    }

    public final void reset() {
        this.progressSource = null;
        cancelTimer();
    }
}
