/*
 * Shared, mutable state of one floating window: its WindowManager, attached view and layout
 * params, the allowed bounds, and the edges it may snap to. The drag layout and the snap animators
 * read and write it.
 */
package popup;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class FloatWindowState {
    public WindowManager windowManager;

    public boolean enabled;
    public boolean snapToLeft;
    public boolean snapToTop;
    public boolean snapToRight;
    public boolean snapToBottom;

    public WeakReference activityRef;

    public int lastX;
    public int lastY;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;

    public DragTouchLayout dragView;

    public WindowManager.LayoutParams layoutParams;

    /**
     * Returns true only while the weakly held activity is still reachable, not finishing and not
     * destroyed.
     */
    public final boolean isActivityAlive() {
        if (activityRef == null) return false;
        Activity activity = (Activity) activityRef.get();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
