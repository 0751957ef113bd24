package location;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.xb.topnews.ui.GetLocationView;

/**
 * The confirm button of the location view's dialogs: kind 0 opens the location settings (to turn
 * on GPS or network location), kind 1 asks for the location permission again, kind 2 opens the
 * app's settings (the permission was denied for good).
 */
public final class LocationDialogListener implements DialogInterface.OnClickListener {
    public final GetLocationView view;
    public final int kind;

    public LocationDialogListener(GetLocationView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view's context may not be an activity, which is why both started screens get a new
        // task.
        Context context = view.getContext();
        switch (kind) {
            case 0: {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Without this flag, starting from a context that is not an activity fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case 1:
                view.requestLocation();
                break;
            // Every kind other than 0 and 1 lands here and opens this app's details page.
            default: {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
        }
    }
}
