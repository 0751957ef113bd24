/*
 * After dismissing the dialog, chooses how LoginPhoneActivity requests a login code. If the
 * Telegram flag from AdEventHelper is off, or the activity has no provider, a code is sent with
 * true. Otherwise the AUTO_OTP provider opens the Telegram dialog with true and TELEGRAM_BOT opens
 * it with false.
 */
package com.xb.topnews.views.account;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.RemoteConfig;

public final class LoginMethodClickListener implements DialogInterface.OnClickListener {
    public final LoginPhoneActivity activity;

    public LoginMethodClickListener(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        boolean telegramEnabled = AdEventHelper.isTelegramEnabled();
        LoginPhoneActivity activity = this.activity;
        if (telegramEnabled) {
            if (TextUtils.isEmpty(activity.mProvider)) {
                activity.sendVerifyCode(true);
            } else {
                if (activity.mProvider.equals(RemoteConfig.LoginMethodsConfig.LoginMethod.AUTO_OTP.paramValue)) {
                    activity.showTelegramDia(true);
                } else if (activity.mProvider.equals(RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT.paramValue)) {
                    activity.showTelegramDia(false);
                }
            }
        } else {
            activity.sendVerifyCode(true);
        }
    }
}
