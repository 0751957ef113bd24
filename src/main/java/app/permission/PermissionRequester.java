/*
 * Wraps a headless PermissionFragment attached to an activity and exposes permission requests as
 * reactive chains. The constructor finds or adds the fragment under the tag RxPermissions, so
 * every requester for the same activity shares one fragment and its pendingRequests map. request
 * and requestEach both go through requestPermissions. That method builds a trigger chain and
 * flat-maps it into a DispatchTask carrying the requester and the permission names.
 */
package app.permission;

import android.app.Activity;
import android.app.FragmentManager;

import app.image4.DispatchTask;

import reactive.AvatarUploadChain;
import io.reactivex.ObservableSource;

import uploads.AvatarUploadResults;
import source.AvatarUploadSource;

import functions.RxDefaults;

public final class PermissionRequester {

    /**
     * Shared marker object used as the single item in the trigger chains built below.
     */
    public static final Object REQUEST_LOCK = new Object();

    public final PermissionFragment permissionFragment;

    public PermissionRequester(Activity activity) {
        permissionFragment = getRxPermissionsFragment(activity);
    }

    public static AvatarUploadChain requestPermissions(final PermissionRequester requester, AvatarUploadChain trigger, final String[] permissions) {
        // An empty array is rejected before any chain is built; for example, request() with no
        // arguments throws IllegalArgumentException.
        if (permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        AvatarUploadChain freshIfNecessary = AvatarUploadChain.just(REQUEST_LOCK);
        // If any permission has no pending emitter in the fragment, the second source becomes
        // AvatarUploadResults.NOT_GRANTED instead of the marker.
        for (String p : permissions) {
            if (!requester.permissionFragment.pendingRequests.containsKey(p)) {
                freshIfNecessary = AvatarUploadResults.NOT_GRANTED;
                break;
            }
        }
        AvatarUploadChain merged;
        // With no trigger, freshIfNecessary is not used, and a single marker starts the request.
        if (trigger == null) {
            merged = AvatarUploadChain.just(REQUEST_LOCK);
        } else {
            // Both sources are combined into one chain, which is then flat-mapped with
            // RxDefaults.COMPUTATION and the argument 2.
            merged = new AvatarUploadSource(new ObservableSource[]{trigger, freshIfNecessary}, 2)
                    .flatMap(RxDefaults.COMPUTATION, 2);
        }
        // Each upstream item is mapped through a DispatchTask built with selector 9, this
        // requester and the permission names.
        return merged.flatMap(new DispatchTask(9, requester, permissions),
                Integer.MAX_VALUE);
    }

    /**
     * Returns a {@link PermissionFragment} instance.
     *
     * @param activity The target activity.
     * @return The result PermissionFragment.
     */
    private PermissionFragment getRxPermissionsFragment(Activity activity) {
        PermissionFragment rxPermissionsFragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions");
        if (rxPermissionsFragment == null) {
            rxPermissionsFragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state. executePendingTransactions applies the add immediately, so a later
            // findFragmentByTag finds it.
            fragmentManager.beginTransaction().add(rxPermissionsFragment, "RxPermissions").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return rxPermissionsFragment;
    }

    /** Requests the permissions and emits one result for each of them (as request does). */
    public final AvatarUploadChain requestEach(String... permissions) {
        return requestPermissions(this, AvatarUploadChain.just(REQUEST_LOCK), permissions);
    }

    public final AvatarUploadChain request(String... permissions) {
        return requestPermissions(this, AvatarUploadChain.just(REQUEST_LOCK), permissions);
    }
}
