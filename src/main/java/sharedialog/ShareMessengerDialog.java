package sharedialog;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;

/** The Messenger share dialog of an activity. */
public final class ShareMessengerDialog extends FacebookDialogBase {
    public static final int REQUEST_CODE = 0xface + 2;

    /**
     * The code given is used as is; REQUEST_CODE is not applied here.
     */
    public ShareMessengerDialog(Activity activity, int requestCode) {
        super(activity, requestCode);
    }
}
