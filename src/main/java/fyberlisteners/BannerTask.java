/*
 * Runnable that, when it runs, invokes one of two static BannerView methods on the stored view,
 * chosen by type.
 */
package fyberlisteners;

import com.fyber.fairbid.ads.banner.internal.BannerView;

public final class BannerTask implements Runnable {
    public final BannerView bannerView;
    public final int type;

    public BannerTask(BannerView bannerView, int type) {
        this.type = type;
        this.bannerView = bannerView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Only type 0 selects the first method; any other value, such as 1 or -1, falls to the
            // default.
            case 0:
                BannerView.Ϳ(this.bannerView);
                break;
            default:
                BannerView.ՠ(this.bannerView);
                break;
        }
    }
}
