/*
 * Handles the result of a feed page request for VideoFeedsActivity. On success it bumps the page
 * counter when anything came back and preloads SSP advert assets. It then appends only
 * structurally valid items to mNewses, reporting an ad fill stat for each SSP advert kept. Next it
 * starts the activity's alliance-ad, link-info and VAST loads and inserts the new range into the
 * adapter with animations turned off. Both outcomes reset the footer to tap-to-load and return
 * early once the activity is destroyed.
 */
package com.xb.topnews.views.article;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.asset.AssetLoader;
import app.image.ResponseCallback;
import stats.StatsDispatcher;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;

public final class NewsListCallback implements ResponseCallback<News[]> {
    public final VideoFeedsActivity activity;

    public NewsListCallback(VideoFeedsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(News[] newses) {
        if (activity.mDestoryed) {
            return;
        }

        // The page advances whenever the response is non-empty, even if every item later fails
        // isStructAvalid.
        if (newses.length > 0) {
            activity.mPage++;
        }

        // Assets are preloaded for every SSP advert, including items the loop below drops as
        // invalid.
        for (News x : newses) {
            AdvertData advert = x.getAdvert();
            if (advert instanceof SspAdvert) {
                AssetLoader.preloadAdvert(NewsApplication.getInstance(), (SspAdvert) advert);
            }
        }

        // oldSize and newSize bracket the appended range. E.g. 10 items before and 4 valid out of
        // 5 received gives notifyItemRangeInserted(10, 4).
        int oldSize = activity.mNewses.size();
        for (News news : newses) {
            if (news.isStructAvalid()) {
                activity.mNewses.add(news);
                // 上报广告填充统计
                final AdvertData advert = news.getAdvert();
                if (advert instanceof SspAdvert) {
                    SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advert);
                    SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0);
                    SspAdStat.AdAllInfo allInfo = new SspAdStat.AdAllInfo(null, orderInfo, resultInfo);
                    SspAdFillStat fillStat = new SspAdFillStat(allInfo);
                    StatsDispatcher.report(fillStat);
                }
            }
        }

        activity.loadAllianceAds();
        activity.loadSSPLinkInfo();
        activity.loadVastData();
        int newSize = activity.mNewses.size();

        // Zero durations make the inserted rows appear without animation; getItemAnimator is
        // assumed to return non-null here.
        RecyclerView.ItemAnimator animator = activity.mRecyclerView.getItemAnimator();
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        activity.mAdapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
        activity.mLoadListViewProxy.showTapToLoad();
        if (activity.mNewses.size() > 0) {
            activity.mLoadListViewProxy.ensureTapState();
        }

        // oldSize == 1 means the list held a single item before this page arrived.
        if (oldSize == 1) {
            // 加载了下一条视频缓存
            activity.addNextVideoCache();
        }

    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        if (activity.mDestoryed) {
            return;
        }

        // Same footer reset as on success, so a failed load leaves the tap-to-load footer in place
        // for a retry.
        activity.mLoadListViewProxy.showTapToLoad();
        if (activity.mNewses.size() > 0) {
            activity.mLoadListViewProxy.ensureTapState();
        }
    }
}
