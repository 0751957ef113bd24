/*
 * Routes the back key into the offer wall page's history: a BACK key-down steps the web view back
 * and consumes the event. Otherwise it returns false, so normal back handling runs.
 */
package views.offwall;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;


public final class WebBackKeyListener implements View.OnKeyListener {
    public final OfferWallWebLayout webView;

    public WebBackKeyListener(OfferWallWebLayout webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down is handled, so one press moves back one page rather than acting on both
        // down and up.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        OfferWallWebLayout listener = this.webView;
        // Once there is no history left, false lets the host handle back, for example by leaving
        // the screen.
        if (!((WebView) listener.webView).canGoBack()) {
            return false;
        }
        ((WebView) listener.webView).goBack();
        return true;
    }
}
