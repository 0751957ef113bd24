/*
 * A LifecycleWatcher tied to a BaseFragment through a weak reference and a LifecycleForwarder.
 * Release unregisters the forwarder from the fragment, clears the reference and drops the
 * forwarder.
 */
package popup;

import android.app.Activity;

import com.calvedor.views.BaseFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class FragmentLifecycleWatcher extends LifecycleWatcher {
    public LifecycleForwarder lifecycleCallback;

    public WeakReference fragmentRef;

    public FragmentLifecycleWatcher(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {
        super.release();
        Reference ref = this.fragmentRef;
        // If the fragment is already collected, there is nothing to unregister from, and only the
        // forwarder field is cleared.
        if (ref != null) {
            BaseFragment fragment = (BaseFragment) ref.get();
            if (fragment != null) {
                fragment.unregisterLifecycle(this.lifecycleCallback);
                ref.clear();
            }
        }
        this.lifecycleCallback = null;
    }

    /**
     * Matches the forwarder kind whose target is a FragmentLifecycleWatcher.
     */
    public static final int DEFAULT_KIND = 0;
}
