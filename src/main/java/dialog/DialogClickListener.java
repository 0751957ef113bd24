package dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.mopub.common.ClearCacheTask;
import com.xb.topnews.debug.CheckServiceActivity;
import com.xb.topnews.views.other.SettingsActivity;

import app.media.Dispatcher;
import settings.LogoutHandler;

/**
 * The buttons and choices of the settings screen's dialogs; kind picks the dialog:
 * 0 the build info's "Debug" (opens the service check), 1 clear cache, 2 text font choice,
 * 3 picture mode choice, 4 logout.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public DialogClickListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // kind is fixed at creation; any value other than 0 to 3 falls through to logout.
        switch (kind) {
            case 0:
                // which is not used for the debug or clear-cache buttons.
                activity.startActivity(new Intent(activity, CheckServiceActivity.class));
                break;
            case 1:
                new ClearCacheTask(activity).execute();
                break;
            case 2:
                // which is the chosen index of R.array.text_fonts, the same index the label reads.
                Dispatcher.putIntPreference("text_font", which);
                activity.refreshTextFont();
                // A choice list stays open on its own, so it is closed here after the choice is
                // saved and shown.
                dialog.dismiss();
                break;
            case 3:
                // which is the chosen index of R.array.pic_modes, in PicMode order.
                Dispatcher.putIntPreference("pic_mode", which);
                activity.refreshPicMode();
                dialog.dismiss();
                break;
            default:
                // Sign out here: the stored login goes, then the sign-out callback clears the
                // Facebook state, posts the signed-out state and refreshes the user rows.
                deeplink.UserSession.setLoginToken(null);
                deeplink.UserSession.setLoginUser(null);
                // Runs the sign-out callback at once with a null result.
                new app.dispatch2.Dispatcher(new LogoutHandler(activity), 7).onSuccess(null);
                break;
        }
    }
}
