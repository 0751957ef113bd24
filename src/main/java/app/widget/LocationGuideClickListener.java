/*
 * Handles both buttons of a location guide dialog held by a ShareExecutor. Type 0 dismisses the
 * dialog and starts city location. Any other type dismisses the dialog, drops the executor's
 * guideDialog and records when the guide was closed.
 */
package app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.facebook.imagepipeline.nativecode.ReactiveHooks;

import shareexec.ShareExecutor;
import app.media.Dispatcher;
import com.calvedor.views.LocationCityLauncher;

public final class LocationGuideClickListener implements View.OnClickListener {
        public final ShareExecutor owner;

        public final int type;

        public LocationGuideClickListener(ShareExecutor executor, int type) {
                this.type = type;
                owner = executor;
        }

        @Override
        public void onClick(View view) {
                if (type == 0) {
                        ShareExecutor owner = this.owner;
                        // This path casts and dismisses alertDialog with no null check, so
                        // alertDialog must be set whenever type is 0.
                        ReactiveHooks.ՠ("location.guide.sure");
                        ((AlertDialog) owner.alertDialog).dismiss();
                        ((LocationCityLauncher) owner.locationLauncher).startLocationCity();
                } else {
                        ShareExecutor owner = this.owner;
                        ReactiveHooks.ՠ("location.guide.cancel");
                        Dialog dialog = (AlertDialog) owner.alertDialog;
                        if (dialog != null) {
                                dialog.dismiss();
                        }
                        owner.guideDialog = null;
                        // Stores the current time in ms under key.close_guide_dialog through
                        // Dispatcher.putLongPreference.
                        Dispatcher.putLongPreference("key.close_guide_dialog",
                                System.currentTimeMillis());
                }
        }
}
