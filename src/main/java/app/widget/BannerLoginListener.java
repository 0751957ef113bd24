/*
 * Receives link actions from a pinned banner's web content and acts on only one of them, closing.
 * onClose releases the banner's web client and web view and hides the banner. If a listener is
 * registered on the banner, onClose then tells it, as a NewsFragmentHelper, to clear the pinned
 * banner. Every other callback is empty, so those actions are ignored.
 */
package app.widget;

import app.webview.LinkActionListener;
import com.xb.topnews.net.bean.News;
import com.calvedor.views.NewsFragmentHelper;

public final class BannerLoginListener implements LinkActionListener {

    public final PinBannerView owner;

    public BannerLoginListener(PinBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onFollowClicked(long fromId, boolean isFollow, int followCount) {
    }

    @Override
    public void onShareUrl(String title, String shareUrl, String image, News.ContentSpan contentSpan, String url, String content) {
    }

    @Override
    public void onAppLogin(String location, String type, String token, String tokenSecret) {
    }

    @Override
    public void onPlayVideo(String title) {
    }

    @Override
    public void onLogin(String key, String location, String type, String token, String autoPostLink) {
    }

    @Override
    public void onAccountBind(String loginType, String provider, String token, String tokenSecret) {
    }

    @Override
    public void onClose() {
        owner.close();
        if (owner.listener != null) {
            ((NewsFragmentHelper) owner.listener).clearPinBanner();
        }
    }
}
