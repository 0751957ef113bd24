/*
 * Runs one ad request down an ordered list of network items, trying one source ad at a time.
 * AdWrapper.loadAd picks the start index and calls loadNext. loadNext builds the ad at that index
 * through AdFactory, checks the host's request-interval and block rules, and starts the load,
 * skipping items that yield no ad. When the list runs out, the handler in listener gets a NOT_FILL
 * failure. The wrapper's destroy sets destroyed, which stops further steps, and addLog collects
 * per-attempt results that AdWrapper.getLogItems returns.
 */
package ad.plugin;

import android.content.Context;
import android.text.TextUtils;

import app.ads.core.AdError2;
import app.ads.core.AdFactory;
import app.dispatch.TypedCallback;
import app.ui.MultiTargetHandler;
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.ReqIntervalItem;
import com.xb.topnews.views.shortvideo.ShortVideoFeedLoader;
import frequency.SourceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 封装一次广告请求中，单个联盟广告的逻辑。
 * <p>
 * 持有多个联盟广告前来请求广告，并对其进行单次请求。
 */
public final class AdWaterfall {

    /**
     * 支持瀑布流广告加载和回调
     */
    public MultiTargetHandler listener;

    /**
     * 本次瀑布流要加载的所有广告
     */
    public LinkedList<AllianceItem> items;
    /**
     * 当前加载的广告索引
     */
    public int index;

    public Context context;

    /**
     * 瀑布流中的当前广告
     */
    public MediationAd currentAd;

    /**
     * 是否已销毁
     */
    public boolean destroyed;

    /**
     * 加载广告上报结果用
     */
    public ArrayList<AdSdkLogGroupInfoItem> logs;

    /**
     * 单次广告请求开始时间
     */
    public long loadStartTime;

    /**
     * 持有所属容器的引用
     */
    public WeakReference<AdHost> owner;

    /**
     * 加载一个广告，加载完毕后回调给容器并结束瀑布流。或者瀑布流加载失败
     */
    public final void loadNext() {
        // createAd leaves index at -1, so this moves it to 0 when loadNext runs while it is still
        // negative, for example when AdWrapper.loadAd found its host already gone and chose no
        // start.
        if (index < 0) {
            index = 0;
        }

        // After the wrapper is destroyed the step ends quietly, with no failure reported to
        // listener.
        if (destroyed) {
            return;
        }
        // The previous source ad is detached from its callback and destroyed before the next one
        // replaces it.
        if (currentAd != null) {
            currentAd.setListener(null);
            currentAd.destroy();
        }
        if (index < items.size()) {
            AllianceItem item = items.get(index);
            // An item with no source, or one AdFactory builds no ad for, is skipped: index moves
            // on and loadNext recurses, so with items A (no source) then B the attempt goes
            // straight to B.
            if (item != null && item.getSource() != null) {
                currentAd = AdFactory.create(context, item.getSource(), item.getPlacement(), item.getPlacementReal(),
                        item.getCacheValidTime());
            } else {
                currentAd = null;
            }

            if (currentAd == null) {
                index++;
                loadNext();
                return;
            }
            // A fresh callback per attempt carries this waterfall and the item being tried;
            // loadStartTime marks the start that addLog measures cost from.
            final TypedCallback callback = new TypedCallback(19, this, item);
            loadStartTime = System.currentTimeMillis();
            currentAd.setListener(callback);
            // The owner is weakly held; if the host is gone, the interval and block checks are
            // skipped and the ad loads directly, and a live host must be a RewardVideoLoader for
            // the cast.
            AdHost host = owner.get();
            if (host != null) {
                // 检查间隔周期，不在时间范围内，直接回调失败
                MediationAd ad = currentAd;
                AdPlacementLoader loader = (RewardVideoLoader) host;
                long reqIntervalRemain = 0L;
                // Only the first interval entry whose source equals this ad's source name and
                // whose placement equals the ad's (both empty also matches) counts. The wait is
                // the interval times 1000 minus the milliseconds since its last load: interval 30
                // with a last load 10 s ago gives 30000 - 10000 = 20000 ms still to wait.
                for (ReqIntervalItem reqIntervalItem : loader.statsReporter.intervals) {
                    if (reqIntervalItem.getSource().equals(AdFactory.nameOf(ad)) &&
                            (TextUtils.isEmpty(reqIntervalItem.getPlacement()) && TextUtils.isEmpty(ad.getPlacementId()) ||
                                    TextUtils.equals(reqIntervalItem.getPlacement(), ad.getPlacementId()))) {
                        reqIntervalRemain = reqIntervalItem.getReqIntervalTime() * 1000
                                - (System.currentTimeMillis() - reqIntervalItem.getLastLoadTime());
                        break;
                    }
                }
                // A positive wait fails this attempt with REQ_INTERVAL through its callback and
                // returns without loading or logging.
                if (reqIntervalRemain > 0L) {
                    callback.onAdFailed(currentAd, AdError2.REQ_INTERVAL);
                    return;
                }

                // 该广告位受限时不再加载
                ad = currentAd;
                // A null source name is looked up under the empty string.
                String sourceName = AdFactory.nameOf(ad);
                SourceStore store = loader.statsReporter.forSource(sourceName == null ? "" : sourceName);
                ShortVideoFeedLoader stats = null;
                if (ad != null) {
                    stats = store.forPlacement(ad.getPlacementId()).currentStats();
                }
                // A placement whose current stats show a positive blockedTime is logged and failed
                // with NO_MORE_TRY; missing stats count as not blocked.
                if ((stats == null ? 0L : stats.blockedTime) > 0L) {
                    int loadCount = stats == null ? 0 : stats.loadCount;
                    addLog(currentAd, false, AdError2.NO_MORE_TRY, loadCount);
                    callback.onAdFailed(currentAd, AdError2.NO_MORE_TRY);
                    return;
                }
                // Once both checks pass, recordAdSuccess is called on the placement's store before
                // the load starts.
                ad = currentAd;
                sourceName = AdFactory.nameOf(ad);
                store = loader.statsReporter.forSource(sourceName != null ? sourceName : "");
                if (ad != null) {
                    store.forPlacement(ad.getPlacementId()).recordAdSuccess();
                }
            }
            // Nothing here advances index after a load starts; any further step has to come
            // through another loadNext call.
            currentAd.loadAd();
        } else {
            // 失败
            if (listener != null) {
                // Running out of items, including an empty list or a start index past its end,
                // reports NOT_FILL with no ad.
                listener.onAdLoadFailed(null, AdError2.NOT_FILL);
            }
        }
    }

    /**
     * Appends one result record for ad, which must be non-null. Cost is the time since
     * loadStartTime, and a null error gives code 0 and no message.
     */
    public final void addLog(MediationAd ad, boolean success, AdError2 error, int loadCount) {
        String sourceName = AdFactory.nameOf(ad);
        long cost = System.currentTimeMillis() - loadStartTime;
        AdSdkLogGroupInfoItem logItem = new AdSdkLogGroupInfoItem();
        AdSdkLogGroupInfoItem.LogAd logAd = new AdSdkLogGroupInfoItem.LogAd();
        logAd.setId(ad.getId());
        logAd.setPlacementId(ad.getPlacementId());
        logAd.setSource(sourceName);
        logAd.setStartLoadTime(ad.getStartLoadTime());
        AdSdkLogGroupInfoItem.ResultInfo resultInfo = new AdSdkLogGroupInfoItem.ResultInfo(
                success,
                error != null ? error.code : 0,
                error != null ? error.message : null,
                cost, loadCount
        );
        logItem.setAd(logAd);
        logItem.setResult(resultInfo);
        logs.add(logItem);
    }

}
