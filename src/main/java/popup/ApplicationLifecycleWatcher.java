/*
 * A LifecycleWatcher whose release also unregisters its application-wide activity callbacks when
 * the activity can still be reached, then clears them and lets the base class release the rest.
 */
package popup;

import android.app.Activity;

public final class ApplicationLifecycleWatcher extends LifecycleWatcher {
    public ApplicationLifecycleWatcher(Activity activity) {
        super(activity);
    }

    public com.google.firebase.messaging.ActivityTrackingCallbacks activityCallbacks;

    @Override
    public void release() {
        Activity activity = null;
        // The activity is held weakly and may already be collected; in that case unregistration is
        // skipped, but the callback field is still cleared.
        if (activityRef != null) {
            activity = (Activity) activityRef.get();
        }
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
        activityCallbacks = null;
        super.release();
    }
}
