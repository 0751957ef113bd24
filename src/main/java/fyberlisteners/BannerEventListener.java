/*
 * Bridges two Fyber FairBid callback interfaces to a BannerView. Stream events and future
 * completions both arrive as Boolean values and are passed, with the view, to static BannerView
 * methods. A non-Boolean value makes the cast throw ClassCastException.
 */
package fyberlisteners;

import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.EventStream;

public final class BannerEventListener implements SettableFuture.Listener, EventStream.d {
    public final BannerView bannerView;

    public BannerEventListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onEvent(Object event) {
        Boolean value = (Boolean) event;
        BannerView.ԩ(this.bannerView, value);
    }

    @Override
    public void onComplete(Object result, Throwable error) {
        Boolean value = (Boolean) result;
        BannerView.Ԫ(this.bannerView, value, error);
    }
}
