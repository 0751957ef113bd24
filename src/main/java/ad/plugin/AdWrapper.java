/*
 * Stands in as a single MediationAd for a whole waterfall. Loading restarts the waterfall at a
 * chosen index, while show and the loaded and invalidated queries go to innerAd when one is set.
 * The wrapper shares its AdWaterfall through the waterfall field, which RewardVideoLoader.createAd
 * sets before returning the wrapper, so loadAd, destroy and getLogItems need it non-null.
 */
package ad.plugin;

import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

/**
 * 广告中间类，内部协调并管理瀑布流的过程。不参与广告具体处理。
 * 包含了多个联盟临时生成的广告实例（{@link AdWaterfall}负责这部分逻辑）。
 */
public final class AdWrapper implements MediationAd {
    /**
     * 广告的内部实例的广告信息
     */
    public AdSdkGroupItem groupItem;

    /**
     * 广告的内部实例
     */
    public MediationAd innerAd;

    /**
     * 广告的自定义id。
     */
    public String id;

    /**
     * 瀑布流中的广告广告位id
     */
    public String placementId;

    /**
     * 广告开始加载的时间。
     */
    public long startLoadTime;

    /**
     * 瀑布流的对象
     */
    public AdWaterfall waterfall;

    public AdWrapper() {

    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getPlacementId() {
        return placementId;
    }

    @Override
    public final void loadAd() {
        // startLoadTime is taken before the start index is chosen, so it spans the whole waterfall
        // run.
        startLoadTime = System.currentTimeMillis();

        AdHost host = waterfall.owner.get();
        if (host != null) {
            RewardVideoLoader loader = (RewardVideoLoader) host;
            // 要播特定样子的广告！
            XbPlacementItem placement = loader.placement;
            // For the first getSpecifiedTimes() loads of this loader the waterfall starts at
            // getStart() instead of 0, with negatives clamped to 0. With times 2 and start 3,
            // loads 1 and 2 begin at item 3 and load 3 begins at item 0.
            int from = 0;
            if (placement != null && placement.getHeadTimesSpecial() != null) {
                int times = placement.getHeadTimesSpecial().getSpecifiedTimes();
                int start = placement.getHeadTimesSpecial().getStart();
                times = times < 0 ? 0 : times;
                start = start < 0 ? 0 : start;
                if (loader.loadCount < times) {
                    from = start;
                }
            }
            // loadCount grows on every load with a live host, whether or not the special start
            // applied.
            loader.loadCount++;
            waterfall.index = from;
        }

        waterfall.loadNext();

    }

    @Override
    public final void show() {
        if (innerAd != null) {
            innerAd.show();
        }
    }

    @Override
    public final void destroy() {
        if (innerAd != null) {
            innerAd.destroy();
            innerAd.setListener(null);
            innerAd = null;
        }
        waterfall.destroyed = true;
        if (waterfall.currentAd != null) {
            waterfall.currentAd.setListener(null);
            waterfall.currentAd.destroy();
            waterfall.currentAd = null;
        }
    }

    @Override
    public final void setListener(final AdEventListener adEventListener) {
        this.listener = adEventListener;
    }

    public AdEventListener listener;

    @Override
    public final boolean isAdLoaded() {
        return innerAd != null && innerAd.isAdLoaded();
    }

    @Override
    public final boolean isAdInvalidated() {
        // With no inner ad the wrapper counts as invalidated, which makes
        // RewardVideoLoader.needsAd ask for a new ad.
        if (innerAd == null) {
            return true;
        }
        return innerAd.isAdInvalidated();
    }

    @Override
    public final long getStartLoadTime() {
        return startLoadTime;
    }

    public final AdSdkLogGroupInfoItem[] getLogItems() {
        // Returns a new array of the waterfall's log records in the order addLog added them.
        return waterfall.logs.toArray(new AdSdkLogGroupInfoItem[0]);
    }
}
