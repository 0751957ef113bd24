package signin;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The AlertDialog.Builder the sign-in dialog is built with; it adds nothing of its own.
 */
public final class DialogBuilder extends AlertDialog.Builder {

    /**
     * Only passes the context on to AlertDialog.Builder.
     */
    public DialogBuilder(Context context) {
        super(context);
    }
}
