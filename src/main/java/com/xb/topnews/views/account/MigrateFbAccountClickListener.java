/*
 * Handles the confirm tap in the dialog that offers to migrate the fb account: it posts the phone,
 * OTP code, source and any earlier code to the migrate_fb_account endpoint through HttpClient, has
 * the response's data field parsed as MigrateFbBean, and sends the result to a MultiCallback
 * wrapping UserApi and another built around this listener.
 */
package com.xb.topnews.views.account;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.xb.usermanager.bean.MigrateFbBean;

import app.account.LoginPlatform;
import app.account.UserApi;
import app.callback.MultiCallback;
import http.HttpClient;
import api.params.AdRequestParams;
import app.net.callback.JsonResultParser;

/**
 * fb转注册dialog监听器。
 */
public final class MigrateFbAccountClickListener implements View.OnClickListener  {

    public final BindPhoneFragment fragment;

    public final String phone;

    public final String otpCode;

    public final AlertDialog dialog;

    public MigrateFbAccountClickListener(BindPhoneFragment fragment, String phone, String otpCode, AlertDialog dialog) {
        this.fragment = fragment;
        this.phone = phone;
        this.otpCode = otpCode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        UserApi u = UserApi.getInstance();
        String old = fragment.mOldVerifyCode;
        String source;
        // An empty source on the fragment falls back to the bind-phone value, so the request
        // always carries a source.
        if (TextUtils.isEmpty(fragment.mSourceValue))
            source = VerifyPhoneFragment.VerifyType.BIND_PHONE.paramValue;
        else
            source = fragment.mSourceValue;
        MultiCallback callback = new MultiCallback(this, 5);
        MultiCallback apiCallback = new MultiCallback(u, callback);
        String url = AdRequestParams.getBaseUrl() + "/v1/accounts/migrate_fb_account";
        AdRequestParams params = new AdRequestParams(url, true);
        // The platform parameter carries the phone login platform value; the JSON object built
        // below goes under data.
        params.addParam(LoginPlatform.PHONE.value, "platform");
        JsonObject data = new JsonObject();
        data.addProperty("mobile_phone", phone);
        data.addProperty("source", source);
        data.addProperty("otp_code", otpCode);
        // The fragment's earlier verification code is sent as unbind_otp_code only when it is
        // non-empty; null or empty omits the field.
        if (!TextUtils.isEmpty(old)) {
            data.addProperty("unbind_otp_code", old);
        }
        params.addParam(data, "data");
        HttpClient.post(params.url, params.buildParams().toString(),
                new JsonResultParser(MigrateFbBean.class, new String[]{"data"}), apiCallback);
        // The dialog closes once the post call returns, without waiting for the response.
        dialog.dismiss();
    }
}
