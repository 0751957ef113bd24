package offerwall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.Map;

import app.ads2.OfferWallRouter;
import app.dispatch5.CallbackDispatcher;
import app.offerwall.web.OfferWallWebView;

/**
 * The offer wall inside a screen (the offer wall tab): a web view that loads the wall's page with
 * the assist parameters (showScene, sourcePage …) in its query. The dispatcher's target is the
 * fragment that shows it.
 */
public final class OfferWallView extends FrameLayout {
    public final CallbackDispatcher dispatcher;
    public final OfferWallWebView webView;

    public OfferWallView(CallbackDispatcher dispatcher, Map<String, String> assist) {
        super(((Fragment) dispatcher.target).getContext());
        this.dispatcher = dispatcher;
        webView = new OfferWallWebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.initBridge(((Fragment) dispatcher.target).getActivity());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Intent intent = OfferWallRouter.getInstance().createIntent(getContext(), assist);
        String url = intent != null ? intent.getStringExtra("exra.load_url") : null;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
