/*
 * Connects the tapjoy ad platform to the app's ad loading interfaces. initialize registers the
 * lifecycle callbacks built in the constructor with the application and keeps the listener.
 * createLoader and loadAd share one pattern: hand the first entry of the activities list, when
 * there is one, to Tapjoy.setActivity, then build an ad object from their arguments and the user
 * id read from AppSettings. createLoader yields a TapjoyVideoAd, and loadAd yields an
 * InterstitialAd keyed by the alliance item's placement and cache valid time.
 */
package ads.tapjoy;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.messaging.ActivityTrackingCallbacks;
import com.tapjoy.Tapjoy;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.util.ArrayList;
import java.util.Map;

import ad.alliance.AdLoaderFactory;
import ad.alliance.AllianceAdLoader;
import ad.interstitial.InterstitialAd;
import ad.plugin.MediationAd;
import ads.loader.AdProvider;
import app.ad.tapjoy.TapjoyVideoAd;
import app.callback.MultiCallback;
import app.config.AppSettings;
import util.NetworkUtil;
import version.info.CommentFetchCallback;

public final class TapjoyAdapter extends NetworkUtil
		implements AllianceAdLoader, AdLoaderFactory {

	@Override
	public final String getPlatformName() {
		return "tapjoy";
	}

	@Override
	public final void initialize(NewsApplication context, CommentFetchCallback callbacks,
							 MultiCallback listener) {

		context.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		callbacks.registerComponent();
		this.listener = listener;
	}

	@Override
	public final MediationAd createLoader(Context context, String placementId, String placementName, int debugMode, Map extras) {

		Activity mActivity = null;
		// Only a non-empty list with a non-null first entry sets the Tapjoy activity; otherwise
		// that step is skipped and the ad is still built.
		if (activities != null && activities.size() >= 1 && activities.get(0) != null) {
			mActivity = (Activity) activities.get(0);
		}

		if (mActivity != null) {
			Tapjoy.setActivity(mActivity);
		}

		String userId = AppSettings.getUserId();
		TapjoyVideoAd videoAd = new TapjoyVideoAd(
				placementId, debugMode);
		videoAd.context = context;
		videoAd.placementName = placementId;
		videoAd.userId = userId;
		videoAd.extras = extras;

		return videoAd;
	}

	@Override
	public final AdProvider loadAd(Activity activity, AllianceItem alliance, Map extras) {

		Activity mActivity = null;
		if (activities != null && activities.size() >= 1 && activities.get(0) != null) {
			mActivity = (Activity) activities.get(0);
		}

		if (mActivity != null) {
			Tapjoy.setActivity(mActivity);
		}

		String userId = AppSettings.getUserId();

		InterstitialAd interstitial = new InterstitialAd(
				(String) alliance.getPlacement(), alliance.getCacheValidTime());
		interstitial.adObject = activity.getApplicationContext();
		interstitial.placementId = userId;
		interstitial.extras = extras;

		return interstitial;
	}

	/**
	 * Shared by both loaders, which read only index 0 and cast it to Activity.
	 */
	public ArrayList activities;
	public MultiCallback  listener;

	public ActivityTrackingCallbacks lifecycleCallbacks;

	public TapjoyAdapter() {
		activities = new ArrayList();
		// Created here but attached to the application only once initialize runs.
		lifecycleCallbacks = new ActivityTrackingCallbacks(this, 1);
	}
}
