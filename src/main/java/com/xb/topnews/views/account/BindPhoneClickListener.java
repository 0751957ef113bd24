/*
 * Dispatches a click in the bind-phone screen to BindPhoneFragment by action code: 0 binds the
 * phone, 1 only closes telegramDialog, 2 sends a code with false and then closes it, and any other
 * code sends with true and then closes it. telegramDialog must be non-null for every code except
 * 0.
 */
package com.xb.topnews.views.account;

import android.view.View;

public final class BindPhoneClickListener implements View.OnClickListener {
    public final int action;
    public final BindPhoneFragment fragment;

    public BindPhoneClickListener(BindPhoneFragment owner, int action) {
        this.action = action;
        this.fragment = owner;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            default:
                this.fragment.sendVerifyCode(true);
                this.fragment.telegramDialog.dismiss();
                return;
            case 1:
                this.fragment.telegramDialog.dismiss();
                return;
            case 2:
                this.fragment.sendVerifyCode(false);
                this.fragment.telegramDialog.dismiss();
                return;
            case 0:
                this.fragment.bindPhone();
                return;
        }
    }
}
