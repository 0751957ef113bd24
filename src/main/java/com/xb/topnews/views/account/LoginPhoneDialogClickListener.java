/*
 * Handles the buttons of LoginPhoneActivity's telegramDialog: 0 only closes it, 1 sends a
 * verification code with false, and any other code sends one with true.
 */
package com.xb.topnews.views.account;

import android.view.View;

public final class LoginPhoneDialogClickListener implements View.OnClickListener {
    public final int action;
    public final LoginPhoneActivity activity;

    public LoginPhoneDialogClickListener(LoginPhoneActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            default:
                // The dialog is closed only after the send call, and it must be non-null here.
                this.activity.sendVerifyCode(true);
                this.activity.telegramDialog.dismiss();
                return;
            case 1:
                this.activity.sendVerifyCode(false);
                this.activity.telegramDialog.dismiss();
                return;
            case 0:
                this.activity.telegramDialog.dismiss();
        }
    }
}
