/*
 * Handles the server reply to a bind-phone verification code request for BindPhoneFragment. Both
 * outcomes do nothing once the fragment is no longer added. Success starts the send-code button,
 * while failure re-enables it and then either hands off to the Telegram login guide or shows a
 * toast.
 */
package com.xb.topnews.views.account;

import android.text.TextUtils;

import com.thtopnews.app.R;
import com.xb.usermanager.bean.EmptyResult;

import api.ApiCallback;
import ui.ToastUtils;

public final class BindPhoneSendCodeCallback implements ApiCallback<EmptyResult> {
    public final BindPhoneFragment fragment;
    /**
     * phonePrefix and phone are kept only so they can be forwarded to the Telegram guide screen on
     * failure code 1004.
     */
    public final String phonePrefix;
    public final String phone;

    public BindPhoneSendCodeCallback(BindPhoneFragment fragment, String phonePrefix, String phone) {
        this.fragment = fragment;
        this.phonePrefix = phonePrefix;
        this.phone = phone;
    }

    @Override
    public void onSuccess(EmptyResult data) {
        BindPhoneFragment fragment = this.fragment;
        // Skips all view work after the fragment has been detached.
        if (!fragment.isAdded()) {
            return;
        }

        fragment.dismissProgressDialog();
        fragment.btnSendCode.start();
    }

    @Override
    public void onFailure(int code, String message) {
        BindPhoneFragment fragment = this.fragment;
        if (fragment.isAdded()) {
            fragment.dismissProgressDialog();
            fragment.btnSendCode.setEnabled(true);
            if (code == 1004) {
                if (fragment.telegramDialog != null) {
                    fragment.telegramDialog.dismiss();
                }

                String verifyType = VerifyPhoneFragment.VerifyType.BIND_PHONE.paramValue;
                String provider = fragment.mProvider;
                // The guide is started for a result under request code 3001, with the bind-phone
                // verify type and the fragment's provider.
                fragment.startActivityForResult(
                        TelegramLoginGuideActivity.createIntent(fragment.getContext(), this.phonePrefix, this.phone, verifyType, provider),
                        3001);
            } else {
                // Falls back to a generic connection-error string when the server message is null
                // or empty.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(fragment.getContext(), message, 0);
                } else {
                    ToastUtils.show(fragment.getContext(), R.string.str_connect_error_text, 0);
                }
            }
        }
    }
}
