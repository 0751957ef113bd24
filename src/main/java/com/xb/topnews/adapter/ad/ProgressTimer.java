package com.xb.topnews.adapter.ad;

import java.util.concurrent.TimeUnit;

/**
 * Polls a progress source on a fixed schedule until cancelled or reset.
 */
public final class ProgressTimer {
    public VideoProgressSource progressSource;
    public u578.u52a timerDisposable;

    public final void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            u1050.u528.dispose(timerDisposable);
            timerDisposable = null;
        }
    }

    public final void start(VideoProgressSource progressSource) {
        this.progressSource = progressSource;
        // Any running ticker is cancelled first so that at most one keeps polling.
        cancelTimer();
        // Polls the playback progress every 90 ms.
        u176.u52a ticker = u176.u52a.ԫ(90L, 90L, TimeUnit.MILLISECONDS, uf40.u52c_2.Ԩ);
        u578.u52a observer = new u578.u52a(new VideoProgressReporter(this), u91f.u37f_2.ԫ, u91f.u37f_2.ԩ);
        ticker.ԩ(observer);
        timerDisposable = observer;
    }

    public final void reset() {
        // Clearing the source makes ticks that are already queued do nothing.
        this.progressSource = null;
        cancelTimer();
    }
}
