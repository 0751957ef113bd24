/*
 * Exposes methods that JavaScript in the offer wall page can call. Such calls do not arrive on the
 * UI thread, so jsbridge hands its string to the activity's UI thread. openUrlOutSide opens a link
 * through ScreenUtils. Both return early when the owning fragment has no activity.
 */
package views.offwall;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.facebook.bolts.DeferredSteps;
import com.calvedor.views.TabOffwallFragment;

import app.dispatch5.CallbackDispatcher;
import app.util2.ScreenUtils;

public final class WebJsBridge {
    public final OfferWallWebLayout webView;

    public WebJsBridge(OfferWallWebLayout webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void jsbridge(String urlString) {
        Activity activity = ((TabOffwallFragment) ((CallbackDispatcher) webView.dispatcher).target).getActivity();
        // A fragment that is not attached has no activity, so the call is dropped.
        if (activity == null) {
            return;
        }
        // runOnUiThread is needed because a JavascriptInterface method runs on a WebView worker
        // thread, not the main thread.
        activity.runOnUiThread(new DeferredSteps(this, activity, urlString, 11, false));
    }

    @JavascriptInterface
    public void closeWeb() {
    }

    @JavascriptInterface
    public void openUrlOutSide(String bundleId, int offerId) {
        FragmentActivity activity = ((TabOffwallFragment) ((CallbackDispatcher) webView.dispatcher).target).getActivity();
        if (activity == null) {
            return;
        }
        ScreenUtils.openLink(activity, bundleId, bundleId, offerId);
    }
}
