/*
 * Reacts to each page selection in the short-video ViewPager2 with three independent steps: it
 * starts a video preload for a later item, asks the activity for more items near the end of the
 * list, and requests an ad at fixed intervals. It also clears the activity's completed flag. All
 * three steps read the adapter's newses list, so they see items that callbacks such as
 * AdLoadCallback and RecommendLoadCallback have already inserted.
 */
package com.xb.topnews.views.shortvideo;

import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.xb.topnews.net.bean.News;

import java.util.ArrayList;

import app.ads.AdHelper;
import app.ads.VideoLoadStep;
import app.callbacks.CallbackAdapter;
import com.applovin.exoplayer2.m.StreamConditions;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ShortVideoPlayActivity activity;

    public PageChangeListener(ShortVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        final ShortVideoPlayActivity activity = this.activity;
        activity.completed = false;
        ArrayList<News> newses = activity.mSmallVideoFragmentPagerAdapter.newses;
        if (newses != null) {
            int preloadIndex = position + 2;
            // Example: selecting page 3 preloads item 5, but only if item 5 exists. Items without
            // a video URL are skipped.
            if (preloadIndex < newses.size() && preloadIndex > 1) {
                News news = newses.get(preloadIndex);
                if (news != null && !TextUtils.isEmpty(news.getVideoDesc().getUrl())) {
                    // Preload the video two pages ahead
                    AdHelper helper = AdHelper.getHttpClientInstance();
                    String url = news.getVideoDesc().getUrl();
                    // The chain starts from the URL, passes through the helper's load steps and
                    // ends in a subscriber whose completion step receives the preload index and
                    // URL.
                    rxstream.SingleItemStream chain = rxstream.RxStream.ԭ(url);
                    CallbackAdapter step2 = new CallbackAdapter(16);
                    rxstream.OperatorStream fileFileObservableMap = new rxstream.OperatorStream(chain, step2, 1);
                    VideoLoadStep videoLoadStep = new VideoLoadStep(helper);
                    rxstream.OperatorStream fileFileObservableMap2 = new rxstream.OperatorStream(fileFileObservableMap, videoLoadStep, 1);
                    androidx.privacysandbox.ads.adservices.java.internal.ReportAndPreloadCallbacks step3 = new androidx.privacysandbox.ads.adservices.java.internal.ReportAndPreloadCallbacks(22, helper, url);
                    rxstream.OperatorStream bitmapStringObservableMap = new rxstream.OperatorStream(fileFileObservableMap2, step3, 2);
                    CallbackAdapter bitmapStringCallbackAdapter = new CallbackAdapter(17);
                    rxstream.OperatorStream bitmapStringObservableMap2 = new rxstream.OperatorStream(bitmapStringObservableMap, bitmapStringCallbackAdapter, 1);
                    CallbackAdapter step4 = new CallbackAdapter(helper);
                    rxstream.OperatorStream fileFileObservableMap3 = new rxstream.OperatorStream(bitmapStringObservableMap2, step4, 2);
                    CallbackAdapter fileFileCallbackAdapter = new CallbackAdapter(19);
                    rxstream.RxStream fileAvatarUploadChain = new rxstream.OperatorStream(fileFileObservableMap3, fileFileCallbackAdapter, 1)
                            .Ԫ(new VideoLoadStep(helper), Integer.MAX_VALUE)
                            .ׯ(rxstream.BackgroundSchedulers.Ԫ)
                            .Ԯ(rxstream.MainThreadScheduler.Ϳ());
                    CallbackAdapter onNext = new CallbackAdapter(20);
                    StreamConditions onError = new StreamConditions(12);
                    VideoLoadStep onComplete = new VideoLoadStep(helper, preloadIndex, url);
                    fileAvatarUploadChain.ԩ(new rxstream.CallbackSubscriber(onNext, onError, onComplete));
                }
            }
            // The adapter adds one load-more page after the last item. Example: with 10 items,
            // selecting page 8 triggers loadMore; with a single item, page 0 does.
            if (newses.size() > 1 && position == newses.size() - 2 ||
                    newses.size() < 2 && position == newses.size() - 1) {
                String tag = ShortVideoPlayActivity.TAG;
                activity.loadMore();
            }
            // Pages 1, 6, 11 and so on request an ad, each only once, because mLastAdPosition only
            // rises. Going back to page 6 after page 11 fetches nothing.
            if (position % 5 == 1 && position > activity.mLastAdPosition) {
                activity.mLastAdPosition = position;
                activity.fetchNewsAd(position);
            }
        }
    }
}
