package appsettings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of an installed app, where the user can grant a permission that
 * was denied for good.
 */
public final class AppSettingsUtils {

    private AppSettingsUtils() {
    }

    /** Started from an application context, so it runs in a new task. */
    public static void openAppSettings(Context context, String packageName) {
        // A package URI names the app whose details page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        // Without this flag, starting an activity from a non-activity context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
