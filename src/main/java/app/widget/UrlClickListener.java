/*
 * Opens a banner's URL when clicked, hides the banner image if asked to, and tells a registered
 * listener to clear the pinned banner.
 */
package app.widget;

import android.view.View;

import com.calvedor.app.AdEventHelper;
import com.calvedor.views.NewsFragmentHelper;

public final class UrlClickListener implements View.OnClickListener {

    public final boolean hideAfterClick;
    public final PinBannerView bannerView;
    public final String url;

    public UrlClickListener(PinBannerView bannerView, String url, boolean hideAfterClick) {
        this.bannerView = bannerView;
        this.url = url;
        this.hideAfterClick = hideAfterClick;
    }

    @Override
    public final void onClick(View view) {
        AdEventHelper.openUrl(null, "", url, true);
        // Only the image is hidden, not the banner view itself; the listener must be a
        // NewsFragmentHelper for the cast below.
        if (hideAfterClick) {
            bannerView.imageView.setVisibility(View.GONE);
        }
        if (bannerView.listener != null) {
            ((NewsFragmentHelper) bannerView.listener).clearPinBanner();
        }
    }
}
