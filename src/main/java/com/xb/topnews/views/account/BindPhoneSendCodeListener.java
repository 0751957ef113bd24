/*
 * Decides what the bind-phone send-code button does: when AdEventHelper.isTelegramEnabled() is
 * false, or the fragment's mProvider is empty, it asks the fragment to send the code with
 * sendVerifyCode(true); otherwise it opens the fragment's Telegram dialog.
 */
package com.xb.topnews.views.account;

import android.text.TextUtils;
import android.view.View;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.RemoteConfig;

/**
 * 绑定手机页面的按钮监听器。
 */
public final class BindPhoneSendCodeListener implements View.OnClickListener {

    public final BindPhoneFragment fragment;

    public BindPhoneSendCodeListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BindPhoneFragment fragment = this.fragment;
        if(AdEventHelper.isTelegramEnabled()) {
            if(TextUtils.isEmpty(fragment.mProvider)) fragment.sendVerifyCode(true);
            else if(fragment.mProvider.equals(RemoteConfig.LoginMethodsConfig.LoginMethod.AUTO_OTP.paramValue))
                fragment.showTelegramDia(true);
            else if(fragment.mProvider.equals(RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT.paramValue))
                fragment.showTelegramDia(false);
        }
        else fragment.sendVerifyCode(true);
    }
}
