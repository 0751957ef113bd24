/*
 * Polls a player's position and duration on a repeating main-thread tick. start stores the
 * callback and schedules the tick. Each tick reschedules itself before it reports. stop removes
 * the pending tick, and cancel also drops the callback.
 */
package com.xb.topnews.adapter.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * Polls a player's progress on the main thread every 90 ms while started and hands it to the
 * callback (only once the duration is known).
 */
public final class VastProgressTimer {
    public interface ProgressCallback {
        long getDuration();

        long getCurrentPosition();

        void onProgress(long currentPosition, long duration);
    }

    private static final long INTERVAL_MS = 90L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressCallback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ProgressCallback cb = callback;
            if (cb == null) {
                return;
            }
            // The next tick is posted before onProgress runs. A callback that calls stop() from
            // onProgress therefore removes this freshly posted tick, and polling ends.
            handler.postDelayed(this, INTERVAL_MS);
            long duration = cb.getDuration();
            long position = cb.getCurrentPosition();
            if (duration > 0 && position >= 0) {
                cb.onProgress(position, duration);
            }
        }
    };

    public void start(ProgressCallback callback) {
        this.callback = callback;
        // Clearing any pending tick first means a second start keeps a single poll loop rather
        // than two.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        stop();
        callback = null;
    }
}
