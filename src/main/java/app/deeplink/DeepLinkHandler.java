/*
 * Routes a URI carried by the hosting MainTabActivity's launch intent to a screen.
 * handleLaunchIntent reads the intent data, unwraps a nested link when the host matches, and hands
 * the result to openDeepLink. openDeepLink first asks DeepLinks for a mapped intent. For http or
 * https links it falls back to a news detail intent or opens the URL in the app. It records an
 * article click for content screens, then starts the activity with no transition. The activity
 * field must be set before either method is called.
 */
package app.deeplink;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.calvedor.app.ActivityRouter;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.AppConfig;
import com.xb.topnews.statsevent.ArticleClickStat;
import com.calvedor.views.ImageViewActivity;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.VideoPlayerActivity;
import com.xb.topnews.views.article.NewsDetailActivity;
import com.xb.topnews.views.article.NewsDetailMultiProcessActivity;


import app.config.AppSettings;

import app.advert.stat.ContentType;

import analytics.events.StatEvent;

import deeplink2.DeepLinks;

import stats.StatsDispatcher;

public final class DeepLinkHandler {

	public MainTabActivity activity;

	public final void handleLaunchIntent() {
		AppConfig.Setting setting = AppSettings.getAppSetting();
		AppConfig.Setting.SDK sdk = setting != null ? setting.getSdk() : null;
		// Links are still handled when there are no settings or no SDK block; only an SDK whose
		// isFacebookDl is false turns handling off.
		if(sdk == null || sdk.isFacebookDl()) {
			Intent intent = activity.getIntent();
			intent.getAction();
			Uri data = intent.getData();
			if(data != null) {
				if(TextUtils.equals(data.getHost(), "deeplink.example")) {
					// the real target link is carried in the "af_dp" parameter
					String tunedDl = data.getQueryParameter("af_dp");
					if(!TextUtils.isEmpty(tunedDl)) {
						try {
							data = Uri.parse(tunedDl);

							openDeepLink(data);
						} catch (Exception e) {
							// ignore links that cannot be opened
						}
					}
				} else {
					openDeepLink(data);
				}
			}
		}
	}



	public final void openDeepLink(Uri uri) {
		
		Intent intent = DeepLinks.createMapIntent(activity, uri.toString());
		// The fallback runs only when the mapping gave no intent and the link is an http or https
		// URL.
		if(intent == null && (URLUtil.isNetworkUrl(uri.toString()))) {
			String action = uri.getQueryParameter("action");
			String contentidStr = uri.getQueryParameter("content_id");
			if(TextUtils.equals(action, "viewpage") && null != contentidStr){
				try {
					// For example, content_id=123 gives 123, while "abc" throws, which leaves
					// intent null so nothing starts.
					long contentId = Long.parseLong(contentidStr);
					String typeMethod = "";
					String abMethod = "";
					intent = ShareIntents.createNewsDetailIntent(activity, contentId, null, typeMethod, abMethod);
				} catch (NumberFormatException e) {
					// not a valid content id, nothing to open
				}
			}else {
				// any other network url is opened directly
				AdEventHelper.openUrl(activity, null, uri.toString(), true);
			}
		}
		
		// Intent is still null here after the direct URL open, or when nothing matched.
		if(intent == null) {
			return;
		}
		ComponentName componentName = intent.getComponent();
		String cls = componentName == null ? null : componentName.getClassName();
		if (TextUtils.equals(cls, NewsDetailActivity.class.getName())
				|| TextUtils.equals(cls, NewsDetailMultiProcessActivity.class.getName())
				|| TextUtils.equals(cls, VideoPlayerActivity.class.getName())
				|| TextUtils.equals(cls, ImageViewActivity.class.getName())) {
			// content opened from an external link is reported as a click
			BaseBundle bundle = intent.getBundleExtra("extras");
			// -1 marks a missing bundle or id, and only positive ids are reported, so an id of 0
			// is skipped as well.
			long contentId = bundle == null? -1 : bundle.getLong("extra.content_id", -1);
			if (contentId > 0) {
				ArticleClickStat.ArticleClickInfo data = new ArticleClickStat.ArticleClickInfo(null, ContentType.ARTICLE.paramValue, contentId, 0, null, StatisticsAPI.ReadSource.EXTERNAL_LINK.paramValue);
				StatsDispatcher.dispatch(new StatEvent[]{new ArticleClickStat(data)});
			}
		}
		
		try {
			// A failure to start, such as no matching activity, is swallowed, so a bad link does
			// not end the launch.
			activity.startActivity(intent);
			// Passing 0, 0 turns off the enter and exit animations.
			activity.overridePendingTransition(0, 0);
		} catch (Exception e) {
		}
	}
}
