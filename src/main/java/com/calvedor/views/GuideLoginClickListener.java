/*
 * Opens the login screen from the guide popup with the guide as login source, but only when no
 * login token is stored; for a logged-in user the click does nothing. The result returns to the
 * activity under request code 100.
 */
package com.calvedor.views;

import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

public final class GuideLoginClickListener implements View.OnClickListener {
    public final NativePopupGuideActivity4 activity;

    public GuideLoginClickListener(NativePopupGuideActivity4 nativePopupGuideActivity) {
        this.activity = nativePopupGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(app.config.AppSettings.getLoginToken())) {
            String paramValue = LoginActivity.LoginSource.GUIDE.paramValue;
            ComponentActivity componentActivity = this.activity;
            componentActivity.startActivityForResult(LoginActivity.createIntent(componentActivity, null, paramValue), 100);
        }
    }
}
