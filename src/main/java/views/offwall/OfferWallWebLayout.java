package views.offwall;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calvedor.views.TabOffwallFragment;

import app.dispatch5.CallbackDispatcher;

/**
 * The web page of the offer wall in the offer wall tab: a web view that loads the wall's URL, goes
 * back in its history on the back key (WebBackKeyListener) and answers the page's calls
 * (WebJsBridge). dispatcher's target is the tab's fragment.
 */
public final class OfferWallWebLayout extends FrameLayout {
    public final CallbackDispatcher dispatcher;
    public final WebView webView;

    public OfferWallWebLayout(CallbackDispatcher dispatcher, String url) {
        // dispatcher.target must be the TabOffwallFragment; its context builds this layout and the
        // web view.
        super(((TabOffwallFragment) dispatcher.target).getContext());
        this.dispatcher = dispatcher;
        webView = new WebView(getContext());
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to call the bridge; DOM storage lets it keep local
        // storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // Page scripts reach the bridge under this exact name.
        webView.addJavascriptInterface(new WebJsBridge(this), "XbOffWallJsBridge");
        webView.setOnKeyListener(new WebBackKeyListener(this));
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loaded last, after the client, the bridge and the key listener are in place.
        webView.loadUrl(url);
    }
}
