/*
 * Receives the result of the splash advert request for SplashActivity. Both outcomes set
 * mMinxSplashTime to MinSplashTime, except a success that arrives after the activity is destroyed.
 * A valid advert is shown at once if the activity is resumed, or kept in mAdvertData for later. A
 * shown advert with an in-app http or https link also gets its page prefetched through
 * CustomTabsController.
 */
package com.calvedor.views;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.xb.topnews.ad.ssp.bean.AdvertData;

import app.browser.CustomTabsController;
import app.image.ResponseCallback;

public final class SplashAdvertCallback implements ResponseCallback {

	public final SplashActivity activity;

	public SplashAdvertCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int e, String msg) {
		SplashActivity activity = this.activity;
		activity.mMinxSplashTime = activity.MinSplashTime;
	}

	@Override
	public void onSuccess(Object e) {
		AdvertData data = (AdvertData) e;
		SplashActivity activity = this.activity;
		// On success, a destroyed activity returns before touching the minimum splash time or any
		// advert state.
		if (activity.mDestroyed) {
			return;
		}
		activity.mMinxSplashTime = activity.MinSplashTime;
		if (!data.isStructAvalid()) {
			return;
		}
		// Showing the advert now clears any stored one. If the activity is not resumed, the data
		// is only stored and no prefetch happens.
		if (activity.mResumed) {
			activity.mAdvertData = null;
			activity.showSplashAdvert(data);
		} else {
			activity.mAdvertData = data;
			return;
		}
		if (data.getAdObject() == null || data.getAdObject().getLink() == null || TextUtils.isEmpty(data.getAdObject().getLink().getUrl())) {
			return;
		}
		String url = data.getAdObject().getLink().getUrl();
		// Warm up the landing page of an in-app http(s) link
		if (data.getAdObject().getLink().getOpenType() == 0 && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
			CustomTabsController.getInstance(activity).prefetchUrl(activity, data.getAdObject().getLink().getUrl());
		}
	}
}
