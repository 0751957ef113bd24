/*
 * Routes clicks in VerifyPhoneFragment to its actions: 0 verifies the phone, 1 only closes
 * telegramDialog, 2 sends a code with false and then closes it, and any other code sends with true
 * and then closes it.
 */
package com.xb.topnews.views.account;

import android.view.View;

public final class VerifyPhoneDialogClickListener implements View.OnClickListener {
    public final int action;
    public final VerifyPhoneFragment fragment;

    public VerifyPhoneDialogClickListener(VerifyPhoneFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            default:
                fragment.sendVerifyCode(true);
                fragment.telegramDialog.dismiss();
                return;
            case 1:
                fragment.telegramDialog.dismiss();
                return;
            case 2:
                fragment.sendVerifyCode(false);
                fragment.telegramDialog.dismiss();
                return;
            case 0:
                // The verify path leaves telegramDialog open.
                fragment.verifyPhone();
        }
    }
}
