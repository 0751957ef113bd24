/*
 * Fragment-manager callbacks that attach the PopupManager's checkRunnable listener to each
 * BaseFragment as it attaches. They detach the listener as the fragment detaches, also dropping
 * the fragment from the manager's fragments collection.
 */
package popup;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvedor.views.BaseFragment;

public final class FragmentRegistrar extends FragmentManager.FragmentLifecycleCallbacks {
    public final PopupManager tracker;

    public FragmentRegistrar(PopupManager tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment, Context context) {
        super.onFragmentAttached(fragmentManager, fragment, context);
        // Fragments that are not BaseFragment have no registerLifecycle hook, so they are ignored.
        if (!(fragment instanceof BaseFragment)) return;
        ((BaseFragment) fragment).registerLifecycle(this.tracker.checkRunnable);
    }

    @Override
    public void onFragmentDetached(FragmentManager fragmentManager, Fragment fragment) {
        super.onFragmentDetached(fragmentManager, fragment);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).unregisterLifecycle(this.tracker.checkRunnable);
            PopupManager manager = this.tracker;
            // Removing the fragment on detach keeps it from lingering in the manager's collection
            // when no hidden event arrived first.
            manager.fragments.remove(fragment);
        }
    }
}
