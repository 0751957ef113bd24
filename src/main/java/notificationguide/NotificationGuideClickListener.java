package notificationguide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import dialog.DialogHolder;

/**
 * Clicks in the notification guide dialog. Kind 0 (close) dismisses the dialog; kind 1 (setting)
 * opens the app's notification settings and dismisses the dialog.
 */
public final class NotificationGuideClickListener implements View.OnClickListener {
    private final DialogHolder guide;
    private final int kind;

    public NotificationGuideClickListener(DialogHolder guide, int kind) {
        this.guide = guide;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            // The activity is held weakly and may be gone; then only the dismiss below happens.
            Activity activity = guide.activityReference == null ? null : guide.activityReference.get();
            if (activity != null) {
                openNotificationSettings(activity);
            }
        }
        // Every kind dismisses, after the settings screen has been started, so the dialog is gone
        // on return.
        if (guide.dialog != null) {
            guide.dialog.dismiss();
        }
    }

    private static void openNotificationSettings(Activity activity) {
        Intent intent;
        // The per-app notification screen exists from Android 8 (API 26); earlier versions open
        // the app details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // Swallowed so that the click still reaches the dismiss below.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // no settings screen to open on this device
        }
    }
}
