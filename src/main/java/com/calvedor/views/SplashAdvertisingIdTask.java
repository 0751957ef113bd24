/*
 * Looks up the advertising ID from Google Play services and keeps it in AppSettings and
 * preferences. If no installer package is known yet, it records one. It then posts a follow-up
 * SplashDeferredAction to the activity's delay handler.
 */
package com.calvedor.views;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.calvedor.app.AppEnvironment;
import com.calvedor.app.NewsApplication;

import java.io.IOException;

import app.config.AppSettings;
import app.config.PreferenceStore;

public final class SplashAdvertisingIdTask implements Runnable {
	public final SplashActivity activity;

	public SplashAdvertisingIdTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(NewsApplication.getInstance());
			// A null info object stores an empty string, so the preference is still written.
			AppSettings.advertiserId = advertisingIdInfo != null ? advertisingIdInfo.getId() : "";
			PreferenceStore.putStringPreference("key.advertiser_id", AppSettings.advertiserId);
		} catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
			// If the lookup fails with one of these exceptions, the earlier advertiserId and
			// preference are left unchanged and the task carries on.
			e.fillInStackTrace();
		}
		// The installer package is looked up only while it is empty, and any failure in that
		// lookup is swallowed.
		if (TextUtils.isEmpty(AppEnvironment.installerPackage)) {
			try {
				SplashActivity activity = this.activity;
				AppEnvironment.installerPackage = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
			} catch (Throwable t) {
				t.fillInStackTrace();
			}
		}
		// Kind 4 of SplashDeferredAction is posted after both lookups, including when either one
		// fails with a caught exception.
		activity.mDelayHandler.post(new SplashDeferredAction(this, 4));
	}
}
