/*
 * An AlertDialog.Builder with no changes beyond taking a Context.
 */
package app.reward2;

import android.app.AlertDialog;
import android.content.Context;

public final class PopupDialogBuilder extends AlertDialog.Builder {

    public PopupDialogBuilder(Context context) {
        super(context);
    }
}
