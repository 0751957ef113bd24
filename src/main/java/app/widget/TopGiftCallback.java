/*
 * Handles the top gift reply for the search header. A finished gift makes the gift area visible
 * and is stored on the view. A timer with time left starts a countdown whose subscriber, built
 * with FinishedBannerRunnable, is kept in searchHelper, and a counting part sets the icon and
 * text. With no timer or no time left, the finished gift is bound at once.
 */
package app.widget;

import android.net.Uri;
import android.view.View;

import app.image.ResponseCallback;
import app.misc.CacheKeyUtil;
import com.facebook.appevents.MultiRoleHolder;
import com.xb.topnews.net.bean.HomeTopGiftBean;
import com.xb.topnews.ui.SearchHeaderView;
import imageloader.ImageController;
import imageloader.ImageRequestBuilder;
import imageloader.PhoneValidator;
import rx.internal.ChannelSubscriber;
import reactive.AvatarUploadChain;
import mainthread.MainScheduler;

import java.util.concurrent.TimeUnit;

public final class TopGiftCallback implements ResponseCallback {

    public final SearchHeaderView view;

    public TopGiftCallback(SearchHeaderView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(final Object gift) {
        HomeTopGiftBean giftBean = (HomeTopGiftBean) gift;
        if (giftBean.getFinished() != null) {
            view.giftContainer.setVisibility(View.VISIBLE);
            view.finished = giftBean.getFinished();
        }
        if (giftBean.getTimer() != null) {
            // Time left is the interval minus the elapsed time: 60 and 45 leave 15, so a countdown
            // starts, while 60 and 60 leave 0 and fall through to binding the finished gift.
            final int timerAt = giftBean.getTimer().getInterval() - giftBean.getTimer().getElapsed();
            if (timerAt > 0) {
                // Clearing first drops whatever searchHelper held from an earlier reply before
                // this subscriber is added.
                view.searchHelper.clear();
                AvatarUploadChain countdown = AvatarUploadChain.interval(timerAt, 0L, 1L, TimeUnit.SECONDS)
                        .observeOn(MainScheduler.get());
                ChannelSubscriber subscriber = new ChannelSubscriber(
                        new MultiRoleHolder(view, timerAt),
                        new CacheKeyUtil(21),
                        new FinishedBannerRunnable(view)
                );
                countdown.subscribe(subscriber);
                view.searchHelper.add(subscriber);
                if (giftBean.getCounting() != null) {
                    // set the icon and link for click to search
                    Uri uri = Uri.parse(giftBean.getCounting().getIcon());
                    ImageRequestBuilder builder = PhoneValidator.supplier.newBuilder();
                    builder.setUri(uri);
                    builder.autoPlayAnimations = true;
                    ImageController controller = builder.build();
                    view.giftIcon.setController(controller);
                    // The counting link is stored in giftText, which SearchClickListener searches
                    // with when there is no gift data and no gift link.
                    view.giftText = giftBean.getCounting().getLink();
                }
                // Returning here leaves the finished gift stored but not yet bound;
                // FinishedBannerRunnable, handed to the subscriber, is what binds it.
                return;
            }
        }
        if (giftBean.getFinished() != null) SearchHeaderView.bindGift(view, giftBean.getFinished());
    }

    @Override
    public final void onError(int code, final String msg) {
    }
}
