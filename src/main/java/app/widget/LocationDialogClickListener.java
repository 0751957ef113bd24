/*
 * Handles both buttons of a location dialog held by a DispatchTask. Type 0 passes an ignore key to
 * ReactiveHooks.ՠ and dismisses the dialog; any other type passes a sure key, dismisses the
 * dialog, then starts city location through the task's LocationCityLauncher.
 */
package app.widget;

import android.app.AlertDialog;
import android.view.View;

import com.facebook.imagepipeline.nativecode.ReactiveHooks;

import app.image4.DispatchTask;
import com.calvedor.views.LocationCityLauncher;

public final class LocationDialogClickListener implements View.OnClickListener {
        /**
         * Its first field must hold an AlertDialog and its locationLauncher a
         * LocationCityLauncher, because both are cast without checks.
         */
        public final DispatchTask owner;

        public final int type;

        public LocationDialogClickListener(DispatchTask task, int type) {
                this.type = type;
                owner = task;
        }

        @Override
        public void onClick(View view) {
                if (type == 0) {
                        ReactiveHooks.ՠ("location.dialog.ignore");
                        ((AlertDialog) owner.first).dismiss();
                } else {
                        ReactiveHooks.ՠ("location.dialog.sure");
                        DispatchTask owner = this.owner;
                        ((AlertDialog) owner.first).dismiss();
                        ((LocationCityLauncher) owner.locationLauncher).startLocationCity();
                }
        }
}
