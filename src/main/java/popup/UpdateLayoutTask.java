/*
 * Changes the position, size, dimming and focus of a popup window that is already shown. run()
 * reads the popup's FloatWindowState through the owner client and edits its
 * WindowManager.LayoutParams in place, following the placement rules PopupManager.showEvent uses.
 * It then removes and re-adds the drag view so the window manager applies the new parameters.
 * Nothing happens if the activity is gone, the window was never laid out, or every argument is
 * null.
 */
package popup;

import android.view.WindowManager;

import com.facebook.internal.PopupPageWebViewClient;

public final class UpdateLayoutTask implements Runnable {

    public final PopupPageWebViewClient owner;
    public final Integer x;
    public final Integer y;
    public final Integer rightMargin;
    public final Integer bottomMargin;
    public final Integer width;
    public final Integer height;
    public final Float dimAmount;
    public final Boolean focus;

    public UpdateLayoutTask(PopupPageWebViewClient owner, Integer x, Integer y, Integer rightMargin, Integer bottomMargin, Integer width, Integer height, Float dimAmount, Boolean focus) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.width = width;
        this.height = height;
        this.dimAmount = dimAmount;
        this.focus = focus;
    }

    @Override
    public final void run() {
        FloatWindowState state = ((LifecycleWatcher) owner.Ԩ).floatState;
        if (!state.isActivityAlive() || state.layoutParams == null) {
            return;
        }
        Integer x = this.x;
        Integer y = this.y;
        Integer rightMargin = this.rightMargin;
        Integer bottomMargin = this.bottomMargin;
        Integer width = this.width;
        Integer height = this.height;
        Float dimAmount = this.dimAmount;
        Boolean focus = this.focus;
        // When all arguments are null, the window is left alone and skips a needless
        // remove-and-add.
        if (x == null && y == null && rightMargin == null && bottomMargin == null &&
                width == null && height == null && dimAmount == null && focus == null) {
            // NOOP
        } else {
            // Size is applied before position, so right and bottom margins use the new size.
            // Example: lastX 1080, new width 500 and rightMargin 0 give x = 580. A negative size
            // means the full lastX or lastY.
            if (width != null) {
                state.layoutParams.width = width >= 0 ? width: state.lastX;
            }
            if (height != null) {
                state.layoutParams.height = height >= 0 ? height: state.lastY;
            }
            // When both x and rightMargin are null, the previous x stays. y behaves the same way.
            if (x != null) {
                state.layoutParams.x = x;
            } else if (rightMargin != null) {
                state.layoutParams.x = state.lastX - state.layoutParams.width - rightMargin;
            }
            if (y != null) {
                state.layoutParams.y = y;
            } else if (bottomMargin != null) {
                state.layoutParams.y = state.lastY - state.layoutParams.height - bottomMargin;
            }
            if (dimAmount != null) {
                // Unlike first placement, zero or a negative amount here clears FLAG_DIM_BEHIND
                // and resets dimAmount, so dimming can be turned off again.
                if (dimAmount > 0) {
                    state.layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    state.layoutParams.dimAmount = dimAmount;
                } else {
                    state.layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    state.layoutParams.dimAmount = 0;
                }
            }
            if (focus != null) {
                // true clears FLAG_NOT_FOCUSABLE so the popup can take key input, such as the back
                // key handled by PopupFrameLayout.
                if (focus) {
                    state.layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                } else {
                    state.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
            }
            // removeViewImmediate detaches the view before it returns, so the addView that follows
            // finds it already removed.
            state.windowManager.removeViewImmediate(state.dragView);
            state.windowManager.addView(state.dragView, state.layoutParams);
        }
    }
}
