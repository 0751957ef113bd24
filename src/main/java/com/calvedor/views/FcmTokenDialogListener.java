package com.calvedor.views;

import android.content.DialogInterface;

/**
 * Button of the login screens' prompt dialogs: kind 1 is "cancel", which closes the dialog.
 */
public final class FcmTokenDialogListener implements DialogInterface.OnClickListener {
    public final int kind;

    public FcmTokenDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // kind is never read, so every instance just closes its dialog whatever button was
        // pressed.
        dialog.dismiss();
    }
}
