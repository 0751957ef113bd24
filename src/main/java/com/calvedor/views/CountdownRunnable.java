package com.calvedor.views;

/** One tick of the reward dialog's countdown before its close button shows (kind 3). */
public final class CountdownRunnable implements Runnable {
    public final ReceiveRewardActivity activity;
    public final int kind;

    public CountdownRunnable(ReceiveRewardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A tick posted before the dialog closed is dropped once the activity is finishing.
        if (!activity.isFinishing()) {
            activity.startCountdownTime();
        }
    }
}
