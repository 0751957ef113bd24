package com.calvedor.views;

/**
 * Runs on the main thread after the splash screen's advertising-id lookup: kind 4 posts the
 * device registration (DeferredTask2 kind 4), whose result reaches the splash screen.
 */
public final class SplashDeferredAction implements Runnable {
    public final SplashAdvertisingIdTask task;
    public final int kind;

    public SplashDeferredAction(SplashAdvertisingIdTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The splash screen may be gone by the time the lookup finishes, and then nothing is
        // posted.
        if (task.activity.mDestroyed) {
            return;
        }
        new DeferredTask2(task, kind).run();
    }
}
