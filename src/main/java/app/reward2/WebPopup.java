/*
 * A popup backed by a web view, which dismiss also destroys.
 */
package app.reward2;

import app.webview.TopNewsWebView;
import com.xb.topnews.net.bean.FirstPopupBean;

public final class WebPopup extends BasePopup {

    public TopNewsWebView webView;
    public static final int DEFAULT_TYPE = 0;

    public WebPopup(FirstPopupBean bean) {
        super(bean);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        destroyWebView();
    }

    public final void destroyWebView() {
        // Removes the script bridge and disables scripts before destroying, then nulls the field
        // so repeat calls do nothing.
        if (webView != null) {
            webView.removeJavascriptInterface("vntopnews");
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
