package notificationguide;

import android.content.DialogInterface;

import dialog.DialogHolder;

/** Kind 0: when the notification guide dialog is dismissed, the holder drops it. */
public final class NotificationGuideDismissListener implements DialogInterface.OnDismissListener {
    private final DialogHolder guide;
    private final int kind;

    public NotificationGuideDismissListener(DialogHolder guide, int kind) {
        this.guide = guide;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared only while the holder still points at this dialog, so a newer dialog shown
        // meanwhile is kept.
        if (guide.dialog == dialog) {
            guide.dialog = null;
        }
    }
}
