/*
 * Exposes methods that JavaScript in a TopNewsWebView can call to prefetch or open links, open an
 * in-app ad page, close the view, or pass bridge messages on. The prefetch, open-outside and
 * message calls first get the hosting Activity from the view's activity reference and return
 * silently when it is gone. The other calls work from the view's own context or listener.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import app.browser.CustomTabsController;
import com.calvedor.app.AdEventHelper;
import com.calvedor.views.FloatAdWebViewActivity;

public final class JsBridge {

	/**
	 * The view that every bridge call reads from, for its activity reference, context and action
	 * listener. It is set once in the constructor.
	 */
	public final TopNewsWebView webView;

	public JsBridge(TopNewsWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public void preloadUrlOutSide(final String url) {
		Activity activity = webView.mActivityReference != null ? webView.mActivityReference.get() : null;

		if (activity == null) {
			return;
		}

		// Only http and https URLs are prefetched, and any other scheme is ignored.
		if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
			CustomTabsController.getInstance(activity)
					.prefetchUrl(activity, url);
		}
	}

	@JavascriptInterface
	public void openUrlOutSide(String url, int fromType) {
		Activity activity = webView.mActivityReference != null ? webView.mActivityReference.get() : null;

		if (activity == null) {
			return;
		}

		AdEventHelper.openUrl(activity, url, url, fromType, null);
	}

	@JavascriptInterface
	public void jsbridge(final String messageJson) {
		Activity activity = webView.mActivityReference != null ? webView.mActivityReference.get() : null;

		if (activity == null) {
			return;
		}

		// handles the bridge message on the UI thread
		activity.runOnUiThread(new com.facebook.bolts.DeferredSteps(this, activity, messageJson, 8, false));
	}

	@JavascriptInterface
	public void openWebview(String url) {
		Context context = webView.getContext();
		String appName = "";
		Intent intent = FloatAdWebViewActivity.createIntent(context, url, appName, false);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void close() {
		// Does nothing when no listener has been registered on the view.
		if (webView.mOnActionListener != null) {
			webView.mOnActionListener.onClose();
		}
	}

	@JavascriptInterface
	public void openBrowser(String url) {
		try {
			if (url.startsWith("intent")) {
				Context context = webView.getContext();
				Intent intent = null;
				try {
					Intent parsed = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					// Adding BROWSABLE and clearing the component and selector means the parsed
					// intent can match only activities that accept browsable links, not a named
					// target.
					parsed.addCategory("android.intent.category.BROWSABLE");
					parsed.setComponent(null);
					parsed.setSelector(null);
					// The parsed intent is kept only when at least one activity matches it, and
					// otherwise intent stays null.
					if (context.getPackageManager()
							.queryIntentActivities(parsed, 0)
							.size() > 0)
						intent = parsed;
				} catch (Exception e) {
					e.printStackTrace();
				}
				webView.getContext()
						.startActivity(intent);
			} else {
				if (TextUtils.isEmpty(url)) {
					return;
				}

				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// NEW_TASK lets the view's context start the activity even when that context
					// is not itself an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					PackageManager packageManager = webView.getContext()
							.getPackageManager();

					// A null result means nothing can handle the URI, so no activity is started.
					if (intent.resolveActivity(packageManager) != null) {
						webView.getContext()
								.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
