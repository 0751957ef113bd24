/*
 * WebView carrying an offerwall listener field, which callers assign after construction.
 */
package app.offers.videoad;

import android.content.Context;
import android.webkit.WebView;

import callbacks.OfferwallListener;

public final class OfferWebView extends WebView {
    public OfferwallListener callback;

    public OfferWebView(Context context) {
        super(context);
    }
}
