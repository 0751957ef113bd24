/*
 * Builds the offerwall screen from a server reply. renderResponse calls the activity's b()
 * unconditionally. Only when its flag is true does it clear the activity's ՠ layout and add a
 * full-size OfferWebView whose listener is the activity. When a response object is present, its
 * HTML is Base64-decoded and loaded, with a RedirectState bridge exposed to page scripts that
 * shares the view, its context and its listener.
 */
package app.offers.videoad;

import android.util.Base64;
import android.widget.RelativeLayout;

import com.ayetstudios.publishersdk.OfferwallActivity;
import com.ayetstudios.publishersdk.messages.OfferwallResponse;
import com.ayetstudios.publishersdk.messages.ResponseMessage;

import unnamed.RedirectState;

/**
 * Receives the offerwall HTML response, injects it into a WebView,
 * and enables JS-to-native communication via the "JsCommunicator" interface.
 */
public final class OfferwallResponseHandler {

    public final OfferwallActivity activity;

    public OfferwallResponseHandler(OfferwallActivity activity) {
        this.activity = activity;
    }

    public final void renderResponse(boolean isError, ResponseMessage responseObj) {
        OfferwallActivity activity = this.activity;

        activity.b();

        // Rendering happens only for true; with false nothing beyond b() runs.
        if (!isError) return;

        activity.ՠ.removeAllViews();

        OfferwallResponse self = (OfferwallResponse) responseObj;

        // Create and configure the WebView
        OfferWebView webView = new OfferWebView(activity);
        webView.callback = activity;
        webView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // With a null response the WebView is still added but nothing is loaded, so the page stays
        // blank.
        if (self != null) {
            String decodedHtml = "";
            try {
                byte[] decodedBytes = Base64.decode(self.getHtml(), Base64.DEFAULT);
                decodedHtml = new String(decodedBytes, "UTF-8");
            } catch (Exception e) {
                // A bad Base64 or charset failure loads an empty page instead of aborting the
                // render.
                decodedHtml = "";
            }

            RedirectState redirectState = new RedirectState();
            redirectState.context = webView.getContext();
            redirectState.webView = webView;
            // Reads the listener assigned above, so this must stay after that assignment.
            redirectState.listener = webView.callback;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(redirectState, "JsCommunicator");
            webView.loadData(decodedHtml, "text/html", "UTF-8");
        }

        activity.ՠ.addView(webView);
    }

}
