/*
 * Dismisses the held AlertDialog on click. Both branches of the switch do the same thing, so the
 * action code does not change behaviour.
 */
package com.xb.topnews.views.account;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            default:
                this.dialog.dismiss();
                return;
            case 0:
                this.dialog.dismiss();
        }
    }
}
