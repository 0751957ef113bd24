/*
 * Posted task that shows the guide popup's time view for the position before its own, skipped once
 * the activity is destroyed. Example: built with 3, it calls showtimeView(2).
 */
package com.calvedor.views;

public final class ShowTimeRunnable implements Runnable {
    public final NativePopupGuideActivity4 activity;
    public final int position;

    public ShowTimeRunnable(NativePopupGuideActivity4 nativePopupGuideActivity, int i) {
        this.activity = nativePopupGuideActivity;
        this.position = i;
    }

    @Override
    public final void run() {
        NativePopupGuideActivity4 nativePopupGuideActivity = this.activity;
        if (nativePopupGuideActivity.mDestoryed) {
            return;
        }
        nativePopupGuideActivity.showtimeView(this.position - 1);
    }
}
