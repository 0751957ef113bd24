/*
 * Decides how VerifyPhoneFragment requests a code when its button is clicked. With the Telegram
 * flag off, a code is sent with true. With it on, AUTO_OTP opens the Telegram dialog with true and
 * TELEGRAM_BOT opens it with false.
 */
package com.xb.topnews.views.account;

import android.text.TextUtils;
import android.view.View;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.RemoteConfig;

public final class VerifyPhoneClickListener implements View.OnClickListener {
    public final VerifyPhoneFragment fragment;

    public VerifyPhoneClickListener(VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean telegramEnabled = AdEventHelper.isTelegramEnabled();
        VerifyPhoneFragment fragment = this.fragment;
        if (telegramEnabled) {
            if (TextUtils.isEmpty(fragment.mProvider)) {
                // Unlike the login screen, an empty provider here sends with false rather than
                // true.
                fragment.sendVerifyCode(false);
            } else {
                if (fragment.mProvider.equals(RemoteConfig.LoginMethodsConfig.LoginMethod.AUTO_OTP.paramValue)) {
                    fragment.showTelegramDia(true);
                } else if (fragment.mProvider.equals(RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT.paramValue)) {
                    fragment.showTelegramDia(false);
                }
            }
            return;
        }

        fragment.sendVerifyCode(true);
    }
}
