package app.dispatch3;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * View helpers of the click tracking that scans an activity's views.
 */
public final class LoginPlatform {
    private LoginPlatform() {
    }

    /** The root of the activity's view tree, or null when there is no activity or window. */
    public static View getRootView(Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }
        // The decor view's root is the top of the tree; unlike ImageLoader.findRootView, this does
        // not stop at the content view.
        return window.getDecorView().getRootView();
    }
}
