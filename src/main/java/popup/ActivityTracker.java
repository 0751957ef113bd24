/*
 * Keeps a PopupManager in step with the app's activities. For each FragmentActivity, it attaches
 * the manager's fragment listener when the activity is created and removes it when the activity is
 * destroyed. On each resume it records the resumed activity's screen name, or null when the
 * activity is not a ScreenResultHost, and then asks the manager to show pending events. The
 * started, paused, stopped and save-state callbacks do nothing.
 */
package popup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calvedor.views.ScreenResultHost;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final PopupManager tracker;

    public ActivityTracker(PopupManager tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Passing false to the registration means only fragments of this activity's own fragment
        // manager are reported, not nested child fragments.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.tracker.activityListener, false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof ScreenResultHost) {
            this.tracker.currentScreen = ((ScreenResultHost) activity).getScreenName();
        } else {
            this.tracker.currentScreen = null;
        }
        // This call comes after currentScreen is updated, so anything showPendingEvents reads from
        // currentScreen already reflects the activity now in front.
        this.tracker.showPendingEvents();
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregistering the same listener instance that onActivityCreated registered keeps a
        // destroyed activity's fragment manager from holding on to the tracker.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this.tracker.activityListener);
        }
    }
}
