package com.calvedor.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The splash screen's timer: message 100 (sent when the longest splash time is up) moves on to
 * the next screen. It holds the screen weakly.
 */
public final class SplashHandler extends Handler {
    public WeakReference<SplashActivity> activityRef;

    public SplashHandler() {
        // Bound to the main looper, so toNextActivity runs on the UI thread whichever thread built
        // the handler.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // With no reference set, nothing happens.
        SplashActivity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.mDestroyed) {
            return;
        }
        if (msg.what == 100) {
            activity.toNextActivity();
        }
    }
}
