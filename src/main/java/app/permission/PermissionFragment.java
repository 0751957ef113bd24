/*
 * Headless fragment that receives runtime-permission results and hands each one to the emitter
 * waiting for that permission name. Callers place a PermissionEmitter in pendingRequests under
 * each permission name. When a result for request code 42 arrives, each permission's emitter is
 * removed, given one PermissionResult and completed. The fragment is retained, so the map survives
 * configuration changes.
 */
package app.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;

import emitter.PermissionEmitter;

public class PermissionFragment extends Fragment {

    /**
     * Keyed by permission name. An entry lives from the request until its result is delivered.
     */
    public final HashMap<String, PermissionEmitter> pendingRequests = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pendingRequests alive when the activity is recreated
        // mid-request.
        setRetainInstance(true);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are ignored.
        if (requestCode == 42) {
            boolean[] shouldShowRationale = new boolean[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                // Rationale flags are read when the result arrives, one per permission, in the
                // same order as permissions.
                shouldShowRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }

            this.onRequestPermissionsResult(permissions, grantResults, shouldShowRationale);
        }
    }

    private void onRequestPermissionsResult(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            String key = permissions[i];
            PermissionEmitter emitter = pendingRequests.get(key);
            // The loop stops at the first permission with no emitter, so later permissions in the
            // same result are not delivered.
            if (emitter == null) {
                return;
            }

            // The entry is removed before emitting, so a second result for the same name finds no
            // emitter.
            pendingRequests.remove(permissions[i]);

            // For example, PERMISSION_GRANTED (0) gives granted true, and PERMISSION_DENIED (-1)
            // gives false.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;

            emitter.onNext(new PermissionResult(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            emitter.onComplete();
        }
    }
}
