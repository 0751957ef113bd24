package ui;

import com.calvedor.views.NewsFragmentHelper;
import com.xb.topnews.net.bean.News;

import app.webview.LinkActionListener;
import app.widget.PinBannerView;

/**
 * The page actions of the pinned web banner: a close request from the page tears the banner down
 * and reports the close, as a hide event does; the banner offers no other action.
 */
public final class BannerWebCallback implements LinkActionListener {
    public final PinBannerView banner;

    public BannerWebCallback(PinBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onClose() {
        // The banner closes before the listener hears of it.
        banner.close();
        // The listener must be a NewsFragmentHelper, or the cast throws ClassCastException.
        if (banner.listener != null) {
            ((NewsFragmentHelper) banner.listener).onClose();
        }
    }

    /**
     * This and the other page actions below do nothing for this banner.
     */
    @Override
    public void onPlayVideo(String url) {
    }

    @Override
    public void onLogin(String func, String title, String provider, String sourceStr, String cmd) {
    }

    @Override
    public void onAccountBind(String func, String sourceStr, String provider, String cmd) {
    }

    @Override
    public void onFollowClicked(long userId, boolean isFollow, int source) {
    }

    @Override
    public void onShareUrl(String title, String url, String dest, News.ContentSpan contentSpan,
                           String callbackFunName, String callbackFunDef) {
    }

    @Override
    public void onAppLogin(String source, String cmd, String provider, String callbackFuncName) {
    }
}
