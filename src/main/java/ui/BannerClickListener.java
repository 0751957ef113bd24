package ui;

import android.view.View;

import com.calvedor.views.NewsFragmentHelper;

import app.widget.PinBannerView;
import router.UrlRouter;

/**
 * A click on the pinned image banner: opens its link, hides the image when the banner closes
 * itself after a click, and reports the close to the banner's listener.
 */
public final class BannerClickListener implements View.OnClickListener {
    public final PinBannerView banner;
    public final String link;
    public final boolean autoClose;

    public BannerClickListener(PinBannerView banner, String link, boolean autoClose) {
        this.banner = banner;
        this.link = link;
        this.autoClose = autoClose;
    }

    @Override
    public void onClick(View v) {
        // The link opens before anything is hidden or reported.
        UrlRouter.openUrl(null, "", link, true);
        // Only the image is hidden, and only when autoClose is set.
        if (autoClose && banner.imageView != null) {
            banner.imageView.setVisibility(View.GONE);
        }
        // The listener must be a NewsFragmentHelper; any other type makes this cast throw
        // ClassCastException.
        if (banner.listener != null) {
            ((NewsFragmentHelper) banner.listener).onClose();
        }
    }
}
