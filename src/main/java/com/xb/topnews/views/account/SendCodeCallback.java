/*
 * Handles the reply to a request that sends a verification code to a phone number, acting on the
 * VerifyPhoneFragment that made the request. On success it closes the progress dialog and calls
 * start() on the send-code button. On failure it re-enables the button, then either opens the
 * Telegram login guide for error code 1004 or shows a toast. Both paths do nothing if the fragment
 * is no longer added to its host.
 */
package com.xb.topnews.views.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.thtopnews.app.R;
import com.xb.usermanager.bean.EmptyResult;

import api.ApiCallback;
import ui.ToastUtils;

/**
 * 发送验证码的结果监听器
 */
public final class SendCodeCallback implements ApiCallback {

    /**
     * The fragment whose dialog, button and provider each callback updates or reads.
     */
    public final VerifyPhoneFragment fragment;

    /**
     * The number that was sent, kept so that it can be passed on to the Telegram guide.
     */
    public final String phone;

    public SendCodeCallback(VerifyPhoneFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public final void onResult(Object o) {
        EmptyResult result = (EmptyResult) o;
        VerifyPhoneFragment fragment = this.fragment;
        // The reply can arrive after the fragment has been removed, so its views are touched only
        // while it is still added.
        if (fragment.isAdded()) {
            fragment.dismissProgressDialog();
            fragment.btnSendCode.start();
        }
    }

    @Override
    public final void onFailure(int code, String errMsg) {
        VerifyPhoneFragment fragment = this.fragment;
        if (fragment.isAdded()) {
            fragment.dismissProgressDialog();
            fragment.btnSendCode.setEnabled(true);
            // 转到 Telegram 登录引导页
            if (code == 1004) {

                // A Telegram dialog may already be showing; it is closed so that it does not stay
                // over the guide screen.
                if (fragment.telegramDialog != null) {
                    fragment.telegramDialog.dismiss();
                }

                Context context = fragment.getContext();
                String telegramLoginType = VerifyPhoneFragment.VerifyType.BIND_PHONE.paramValue;
                String provider          = fragment.mProvider;

                // The fragment has the whole number and no separate country prefix, so the
                // guide's prefix box starts empty.
                Intent intent = TelegramLoginGuideActivity.createIntent(context, null, phone, telegramLoginType, provider);
                // The result for request code 3001 comes back to the fragment, and the early
                // return skips the error toast.
                fragment.startActivityForResult(intent, 3001);
                return;
            }
            // An empty or null server message falls back to the generic connection-error string.
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showToast(fragment.getContext(), errMsg, 0);
            } else {
                ToastUtils.showToast(fragment.getContext(), R.string.str_connect_error_text, 0);
            }
        }
    }

}
