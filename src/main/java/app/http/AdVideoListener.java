/*
 * Opens an offer wall screen in two steps that share one class, chosen by kind. Any kind other
 * than 0 takes a dispatcher and an activity, refreshes the dispatcher's registry, and builds an
 * intent for the offer wall activity. That intent carries the close-on-redirect flag, a lazily
 * built URL, user segment data from a request header and the offer wall ad format. The intent is
 * then wrapped in a kind 0 listener and run on the main thread, where it is started and the
 * hosting activity is closed.
 */
package app.http;

import android.content.Intent;
import android.os.Looper;

import com.fyber.ads.ofw.OfferWallActivity;
import com.xb.topnews.offerwall.FyberOfferWallActivity;

import java.io.Serializable;
import java.util.HashMap;

import app.callback2.MultiCallback;
import app.format.AdFormat;
import app.media.Dispatcher;
import app.rx.subscribe.AdRegistry;
import shareexec.ShareExecutor;
import config.FeatureFlags;
import version.info.CommentFetchCallback;

public final class AdVideoListener extends DialogShowListener {

	public final Object first;
	public final Object second;
	/**
	 * Selects the branch in execute: 0 expects first to be a callback holder and second an Intent,
	 * and any other value expects first to be a dispatcher and second an activity.
	 */
	public final int kind;

	public AdVideoListener(int kind, Object p0, Object p1) {
		this.kind = kind;
		this.first = p0;
		this.second = p1;
	}

	@Override
	public final void execute() {
		Object intent = this.second;
		Object ref = this.first;
		switch (kind) {
			case 0: {
				// Starts the prepared intent and closes the hosting activity
				CommentFetchCallback holder = (CommentFetchCallback) ref;
				holder.getClass();
				FyberOfferWallActivity activity = (FyberOfferWallActivity) ((MultiCallback) holder.holder).target;
				activity.startActivity((Intent) intent);
				activity.dismissLoading();
				activity.finish();
				// Passing 0 for both animation ids closes the hosting activity without a
				// transition.
				activity.overridePendingTransition(0, 0);
			}
			break;
			default: {
				Dispatcher dispatcher = (Dispatcher) ref;
				CommentFetchCallback access = (CommentFetchCallback) dispatcher.first;
				access.getClass();
				((AdRegistry) dispatcher.second).refresh();
				FyberOfferWallActivity activity = (FyberOfferWallActivity) intent;
				AdRegistry registry = (AdRegistry) dispatcher.second;
				Intent openOfferWallIntent = new Intent(activity, OfferWallActivity.class);
				// Stays null unless the registry's extras hold a Boolean under CLOSE_ON_REDIRECT,
				// so a missing key or a value of another type, such as the string "true", puts a
				// null flag into the intent.
				Boolean shouldCloseOnRedirect = null;
				HashMap customParams = (HashMap) registry.extras;
				boolean customParamsEmpty = customParams == null || customParams.isEmpty();
				if(!customParamsEmpty) {
					Object closeOnRedirect = ((HashMap) registry.extras).get("CLOSE_ON_REDIRECT");
					if(closeOnRedirect != null && Boolean.class.isAssignableFrom(closeOnRedirect.getClass())) {
						shouldCloseOnRedirect = Boolean.class.cast(closeOnRedirect);
					}
				}
				openOfferWallIntent.putExtra("EXTRA_SHOULD_CLOSE_ON_REDIRECT_KEY", (Serializable) shouldCloseOnRedirect);
				// The executor is re-created through refresh when absent, both before the URL is
				// read and before the header lookup.
				if(registry.shareExecutor == null) {
					registry.refresh();
				}
				ShareExecutor executor = (ShareExecutor) registry.shareExecutor;
				// The URL is built only when the executor's cached one is empty, and is stored
				// back so later launches reuse it.
				if(FeatureFlags.isEmpty((String) executor.url)) {
					executor.url = ((UrlBuilder) executor.urlBuilder).buildUrl();
				}
				openOfferWallIntent.putExtra("EXTRA_URL", (String) executor.url);
				if(registry.shareExecutor == null) {
					registry.refresh();
				}
				// User segments come from the X-User-Data entry of the executor's headers map, and
				// an absent entry puts a null extra.
				openOfferWallIntent.putExtra("EXTRA_USER_SEGMENTS", (String) ((HashMap) ((ShareExecutor) registry.shareExecutor).headers).get("X-User-Data"));
				openOfferWallIntent.putExtra("EXTRA_AD_FORMAT", AdFormat.OFFER_WALL);
				access = (CommentFetchCallback) dispatcher.first;
				access.getClass();
				// The finished intent goes to a kind 0 listener built from the same callback
				// holder, so starting the offer wall and closing the activity happen in one step.
				AdVideoListener listener = new AdVideoListener(0, access, openOfferWallIntent);
				com.fyber.FyberSdk.Ϳ().getClass();
				// Runs directly on the main thread, otherwise posts to it
				if(Looper.myLooper() == Looper.getMainLooper()) {
					listener.execute();
				} else {
					Fyber.MAIN_HANDLER.post(listener);
				}
			}
		}
	}

}
