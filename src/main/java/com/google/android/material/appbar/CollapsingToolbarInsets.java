package com.google.android.material.appbar;

import androidx.core.view.WindowInsetsCompat;

/**
 * Reads and writes the window insets a CollapsingToolbarLayout last applied (its package-private
 * lastInsets), for the insets listener in app.dispatch4.CallbackDispatcher.
 */
public final class CollapsingToolbarInsets {
    /**
     * Static helpers only; never instantiated.
     */
    private CollapsingToolbarInsets() {
    }

    public static WindowInsetsCompat getLastInsets(CollapsingToolbarLayout layout) {
        return layout.lastInsets;
    }

    /**
     * Writes the field directly; the layout is not told of the change or laid out again.
     */
    public static void setLastInsets(CollapsingToolbarLayout layout, WindowInsetsCompat insets) {
        layout.lastInsets = insets;
    }
}
