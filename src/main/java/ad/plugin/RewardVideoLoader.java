/*
 * Loads rewarded video ads for one placement configuration. createAd builds an AdWrapper plus an
 * AdWaterfall filled with the placement's network items in order. The waterfall holds this loader
 * as its host and reads placement, loadCount and the request-interval entries through it, and
 * updateLastLoadTime refreshes those entries. The other overrides report analytics and answer
 * whether the current ad must be replaced.
 */
package ad.plugin;

import android.content.Context;
import android.text.TextUtils;

import app.ads.core.AdError2;
import app.ads.core.AdFactory;
import app.ui.MultiTargetHandler;
import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.ReqIntervalItem;
import com.xb.topnews.analytics.event.AnalyticsMediationRewardVideoExpire;
import com.xb.topnews.analytics.event.AnalyticsMediationRewardVideoLoad;
import stats.StatsDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * 奖励视频广告加载器。创建广告，并通过瀑布流加载。
 *
 */
public final class RewardVideoLoader extends AdPlacementLoader implements AdHost {

    /**
     * 视频广告组配置
     */
    public XbPlacementItem placement;

    /**
     * 已加载广告的次数，用于决定前几次加载从哪个位置开始。
     */
    public int loadCount;

    public RewardVideoLoader(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public final MediationAd createAd(Context context, String placementId) {
        // placement must already be set, as RewardVideoManager.createAd does; each ad gets a
        // random UUID id and the configured placement id.
        AdWrapper ad = new AdWrapper();
        ad.placementId = placement.getXbPlacement();
        ad.id = UUID.randomUUID().toString();

        AdWaterfall waterfall = new AdWaterfall();
        waterfall.items = new LinkedList<>();
        // index -1 means no start chosen yet; AdWrapper.loadAd or loadNext sets it before any item
        // is read.
        waterfall.index = -1;
        waterfall.destroyed = false;
        waterfall.context = context;
        waterfall.logs = new ArrayList<>();
        // The waterfall holds this loader only weakly, so it does not keep the loader reachable,
        // and its checks are skipped once the loader is gone.
        waterfall.owner = new WeakReference<AdHost>(this);

        waterfall.listener = new MultiTargetHandler(ad, 13);
        // Items are copied in configured order, nulls included, which loadNext skips; the manager
        // only creates loaders whose group is non-null and non-empty.
        for (AllianceItem allianceItem : placement.getSdkGroup()) {
            waterfall.items.add(allianceItem);
        }
        ad.waterfall = waterfall;
        return ad;
    }

    @Override
    public final void onAdReady(MediationAd ad) {
        AnalyticsMediationRewardVideoExpire.SharpInfo sharpInfo = new AnalyticsMediationRewardVideoExpire
                .SharpInfo(ad, "", placement.getXbPlacement(), false);
        StatsDispatcher.dispatch(
                new AnalyticsMediationRewardVideoExpire(
                        sharpInfo
                )
        );
    }

    @Override
    public final void recordAdResult(MediationAd ad, boolean success, AdError2 error, String hint, long duration) {
        String sourceName = AdFactory.nameOf(ad);
        AnalyticsMediationRewardVideoLoad.AdInfo adInfo = new AnalyticsMediationRewardVideoLoad.AdInfo(sourceName, ad);
        // With no error the code is 0 and the caller's hint becomes the message.
        AnalyticsMediationRewardVideoLoad.ResultInfo resultInfo = new AnalyticsMediationRewardVideoLoad.ResultInfo(
                success,
                error != null ? error.code : 0,
                error != null ? error.message : hint,
                duration
        );
        StatsDispatcher.dispatch(new AnalyticsMediationRewardVideoLoad(adInfo, resultInfo));
    }


    @Override
    public final boolean needsAd() {
        MediationAd ad = currentAd;
        // A new ad is needed when none is held or the held wrapper is invalidated, which includes
        // having no inner ad; currentAd must be an AdWrapper for the cast.
        return ad == null || ((AdWrapper) ad).isAdInvalidated();
    }

    /**
     * 返回当前载入的激励广告所属于的样式信息
     *
     * @return 样式信息，没有可用广告时为 null
     */
    public final AdSdkGroupItem getLoadedGroupItem() {
        MediationAd ad = currentAd;
        // Returns the group info only for an ad that is both loaded and still valid.
        if (ad == null || !ad.isAdLoaded() || needsAd()) {
            return null;
        }
        return ((AdWrapper) currentAd).groupItem;
    }

    public final void updateLastLoadTime(MediationAd ad) {
        // Uses the same source and placement match as AdWaterfall's interval check but stamps
        // every matching entry with the current time, which restarts the wait that check computes.
        for (ReqIntervalItem reqIntervalItem : statsReporter.intervals) {
            if (reqIntervalItem.getSource().equals(AdFactory.nameOf(ad)) &&
                    (TextUtils.isEmpty(reqIntervalItem.getPlacement()) && TextUtils.isEmpty(ad.getPlacementId()) ||
                            TextUtils.equals(reqIntervalItem.getPlacement(), ad.getPlacementId()))) {
                long currentTime = System.currentTimeMillis();
                reqIntervalItem.setLastLoadTime(currentTime);
            }
        }
    }
}
