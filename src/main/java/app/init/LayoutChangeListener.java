package app.init;

import android.app.Activity;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The global-layout listener an activity's root view gets for the analytics SDK's automatic view
 * indexing; one per activity, kept in {@link #registry()} by the activity's hash code. No view
 * indexing runs in this app (the analytics SDK is a stand-in), so a layout pass records nothing.
 */
public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final Map<Integer, Object> REGISTRY = new HashMap<>();

    public final WeakReference<Activity> activityRef;
    public final AtomicBoolean attached = new AtomicBoolean(false);

    public LayoutChangeListener(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static Map<Integer, Object> registry() {
        return REGISTRY;
    }

    /** Called once the listener is on the root view. */
    public void onAttached() {
    }

    @Override
    public void onGlobalLayout() {
    }
}
