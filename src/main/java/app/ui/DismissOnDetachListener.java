package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import app.widget.LikePromptPopup;

/**
 * Dismisses a popup ({@link #kind} 1) once its content view leaves the window, so the popup never
 * outlives it.
 */
public final class DismissOnDetachListener implements View.OnAttachStateChangeListener {
    public final Object owner;
    public final int kind;

    public DismissOnDetachListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // owner must be a PopupWindow, and a LikePromptPopup when kind is 1; anything else throws
        // ClassCastException.
        PopupWindow popup = (PopupWindow) owner;
        // A popup already dismissed is left alone.
        if (!popup.isShowing()) {
            return;
        }
        if (kind == 1) {
            // without cancelling the prompt's animation, which may not have started
            LikePromptPopup.dismissPopup((LikePromptPopup) popup);
        } else {
            popup.dismiss();
        }
    }
}
