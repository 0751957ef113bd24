package com.calvedor.views;

import android.content.DialogInterface;

import app.common.AppLaunchManager;

/**
 * Button listener of the splash dialogs: kind 0 is the retry button of the failed-registration
 * dialog, which posts the registration again.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every kind, unknown ones included, reaches the default branch and registers again; which
        // button was pressed is not checked.
        switch (kind) {
            case 0:
            default:
                AppLaunchManager.getInstance().register();
                break;
        }
    }
}
