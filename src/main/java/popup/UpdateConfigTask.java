/*
 * Applies drag settings for a popup to its FloatWindowState, and only while the popup's activity
 * is alive. Every argument may be null, and null leaves that setting unchanged, so a caller can
 * adjust one value without resending the others.
 */
package popup;

import com.facebook.internal.PopupPageWebViewClient;

import java.util.Arrays;
import java.util.HashSet;

public final class UpdateConfigTask implements Runnable {

    public final PopupPageWebViewClient owner;
    public final Boolean enabled;
    public final Integer offsetY;
    public final Integer offsetX;
    public final Integer rightGap;
    public final Integer bottomGap;
    public final String[] sides;

    public UpdateConfigTask(PopupPageWebViewClient player, Boolean enabled, Integer offsetY, Integer offsetX, Integer rightGap, Integer bottomGap, String[] sides) {
        this.owner = player;
        this.enabled = enabled;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        this.rightGap = rightGap;
        this.bottomGap = bottomGap;
        this.sides = sides;
    }

    @Override
    public final void run() {
        FloatWindowState state = ((LifecycleWatcher) owner.Ԩ).floatState;
        if (!state.isActivityAlive()) {
            return;
        }
        if (enabled != null) {
            state.enabled = enabled;
        }
        if (offsetX != null) {
            // offsetX and offsetY are stored as the minimum coordinates as they are, with no
            // conversion.
            state.minX = offsetX;
        }
        if (offsetY != null) {
            state.minY = offsetY;
        }
        if (rightGap != null) {
            // Gaps are measured from the far edges. With lastX 1080 and rightGap 20, maxX becomes
            // 1060; bottomGap works the same way against lastY.
            state.maxX = state.lastX - rightGap;
        }
        if (bottomGap != null) {
            state.maxY = state.lastY - bottomGap;
        }
        // A non-null sides array resets all four snap flags together. Example: {"left"} turns
        // snapToLeft on and the other three off. Matching is exact and case-sensitive, and
        // repeated entries collapse in the set.
        if (sides != null) {
            HashSet set = new HashSet(Arrays.asList(sides));
            state.snapToLeft = set.contains("left");
            state.snapToTop = set.contains("top");
            state.snapToRight = set.contains("right");
            state.snapToBottom = set.contains("bottom");
        }
    }
}
