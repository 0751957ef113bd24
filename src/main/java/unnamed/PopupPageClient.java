/*
 * Records the first URL that each popup WebView starts loading into the popups list of the
 * redirect page at index. It uses the owner's loadedViews so that later page starts in the same
 * WebView are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PopupPageClient extends WebViewClient {
    public final int index;
    public final PopupHost owner;
    public PopupPageClient(PopupHost popupHost, int n) { this.owner = popupHost; this.index = n; }
    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap icon) {
        PopupHost p = owner;
        if (!p.view.loadedViews.containsKey(webView.getId())) {
            OfferRedirectView view = p.view;
            int idx = index;
            // A negative or out-of-range index skips recording, but the WebView is still marked
            // below.
            if (idx >= 0) {
                if (view.resultStruct.pages.size() > idx) {
                    view.resultStruct.pages.get(idx).popups.add(url);
                }
            }
            p.view.loadedViews.put(webView.getId(), Boolean.TRUE);
        }
        super.onPageStarted(webView, url, icon);
    }
}
