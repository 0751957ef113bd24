package com.calvedor.views;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the main screen's first layout, then runs its deferred start work (lazyInit) on the
 * next loop turn.
 */
public final class MainTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainTabActivity host;
    public final View view;

    public MainTabLayoutListener(MainTabActivity host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once, so the start work is queued for the first layout only.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Posted rather than run here, so it runs after the current layout pass.
        view.post(new DeferredTask2(this, 2));
    }
}
