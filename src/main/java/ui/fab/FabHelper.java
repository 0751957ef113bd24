/*
 * Stores a floating action button as a plain View, with an expanded flag and a pending count that
 * start at false and 0.
 */
package ui.fab;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabHelper {

    public final View view;

    public boolean expanded = false;

    public int pendingCount = 0;

    public FabHelper(FloatingActionButton fab) {
        view = fab;
    }
}
