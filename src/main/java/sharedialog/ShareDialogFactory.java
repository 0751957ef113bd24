package sharedialog;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;

/** The Facebook share dialog of an activity, on the SDK's share request code. */
public final class ShareDialogFactory extends FacebookDialogBase {
    /**
     * One apart from ShareMessengerDialog.REQUEST_CODE, so results of the two dialogs stay apart.
     */
    public static final int REQUEST_CODE = 0xface + 1;

    public ShareDialogFactory(Activity activity) {
        super(activity, REQUEST_CODE);
    }
}
