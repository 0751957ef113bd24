/*
 * Hands each WebView download to another app by opening its URL with a view intent, started from
 * the web view's activity, and skips this when that activity is unavailable or the view is
 * destroyed.
 */
package app.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public final class DownloadStarter implements DownloadListener {

	public final TopNewsWebView webView;

	public DownloadStarter(TopNewsWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long length) {
		Activity activity = webView.mActivityReference != null ? webView.mActivityReference.get() : null;

		// Stops here so no intent is started from a missing activity or a destroyed view.
		if (activity == null || webView.mDestroyed) {
			return;
		}

		// When no installed app accepts the URL, the download does nothing.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
			// no app can handle the download; ignore it
		}
	}
}
