/*
 * Result listener that shows a short toast only for a non-null, non-empty message; the boolean
 * flag leads to the same check on either branch.
 */
package app.offers.videoad;

import android.content.Context;
import android.widget.Toast;

import unnamed.ActivityResultCallback;

public final class ToastCallback implements ActivityResultCallback.ResultListener {
    public final Context context;

    public ToastCallback(Context context) {
        this.context = context;
    }


    @Override
    public final void onResult(boolean b, String message) {
        if (b) {
            if (message == null || message.length() <= 0) {
                return;
            }
        } else if (message == null || message.length() <= 0) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
