package app.listener;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The receiver of the offer wall page's bridge calls: the bridge (AdRegistry) looks up its
 * BridgeMethod-annotated methods by name and calls them with the page's request. It holds the
 * activity that shows the offer wall.
 */
public class ForceCoverClickListener extends com.facebook.imagepipeline.nativecode.u528 {
    public final WeakReference<Activity> activityRef;

    public ForceCoverClickListener(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
