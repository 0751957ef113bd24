/*
 * When the dialog is dismissed, sends the stored FCM token (or an empty string if none is stored),
 * together with the current device and network JSON, to AppLaunchManager's registration update.
 */
package com.calvedor.views;

import android.content.DialogInterface;

import app.config.AppSettings;
import app.common.AppLaunchManager;
import app.config.PreferenceStore;

public final class FcmTokenDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLaunchManager.getInstance().updateRegisterInfo(
                PreferenceStore.getStringPreference("key.fcm.token", ""),
                AppSettings.getDeviceInfoJson(), AppSettings.getNetworkInfoJson());
    }
}
