/*
 * Defers an expandable-behavior update until just before the view next draws. At that point it
 * unregisters itself, and if the behavior's current state still equals the state captured at
 * construction, it passes the listener's expanded flag to the behavior without animation.
 */
package app.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.transformation.ExpandableBehavior;

import ui.fab.ForceCoverClickListener;

public final class ExpandOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final ForceCoverClickListener listener;
    public final int expandedState;
    public final View view;

    public ExpandOnPreDrawListener(ExpandableBehavior expandableBehavior, View view, int i, ForceCoverClickListener forceCoverClickListener) {
        this.behavior = expandableBehavior;
        this.view = view;
        this.expandedState = i;
        this.listener = forceCoverClickListener;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        // Unregistering first means the callback runs only once, whichever branch follows.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.behavior.currentState == this.expandedState) {
            this.behavior.onExpandedStateChange((View) this.listener, this.view, this.listener.isExpanded(), false);
            // Returning false cancels this drawing pass, on both paths.
            return false;
        }
        return false;
    }
}
