package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds a dialog and the activity it shows on (weakly); the notification guide keeps its dialog
 * here while it is shown, and {@code DialogWidthAdjuster} mode 4 sizes it.
 */
public class DialogHolder {
    public final Reference<Activity> activityReference;
    public AlertDialog dialog;

    public DialogHolder(Activity activity) {
        // Weak, so holding the dialog does not keep a finished activity in memory.
        this.activityReference = new WeakReference<>(activity);
    }
}
