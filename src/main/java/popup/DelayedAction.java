/*
 * Runs a deferred action for an activity and a message string. When mode equals
 * PopupManager.MODE_DEFAULT, run() passes the message to AdEventHelper.openLink as a link; any
 * other mode shows the message as a short toast.
 */
package popup;

import android.app.Activity;
import android.widget.Toast;

import com.calvedor.app.AdEventHelper;

import ui.ToastUtils;

public final class DelayedAction implements Runnable {

    public final int mode;
    public final Activity activity;
    public final String message;

    public DelayedAction(int mode, Activity activity, String message) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case PopupManager.MODE_DEFAULT:
                AdEventHelper.openLink(activity, null, message, true);
                break;
            default:
                ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
                break;
        }
    }
}
