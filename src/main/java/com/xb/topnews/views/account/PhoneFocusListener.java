/*
 * Offers the verification code dialog when LoginPhoneActivity's phone field gains focus. It does
 * so only if PhoneValidator accepts the entered text and the isSending flag is false. Losing focus
 * does nothing.
 */
package com.xb.topnews.views.account;

import android.view.View;

import imageloader.PhoneValidator;

public final class PhoneFocusListener implements View.OnFocusChangeListener {
    public final LoginPhoneActivity activity;

    public PhoneFocusListener(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            LoginPhoneActivity activity = this.activity;
            if (PhoneValidator.isValid(activity.edtPhone.getText().toString()) && !activity.isSending) {
                activity.showVerifyCodeDialog();
            }
        }

    }
}
