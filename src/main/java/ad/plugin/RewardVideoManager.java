/*
 * Builds a RewardVideoLoader for each configured placement id. While audioMuted is set, it reports
 * the next load or failure once to DeferReward.
 */
package ad.plugin;

import android.content.Context;

import app.ads.core.AdError2;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;
import app.net.task.RequestCall;
import reward.DeferReward;

import java.util.HashMap;

/**
 * 奖励视频广告生产者。从该类生产出广告加载器，再由加载器
 * 创建广告，持有显示广告的控制。
 *
 */
public final class RewardVideoManager extends AdPlacementManager {

    /**
     * 视频广告组配置
     */
    public HashMap<String, XbPlacementItem> placementItems;

    public XbPlacementItem[] placementArray;

    public boolean enabled;

    public RequestCall fallbackProvider;

    public String rawConfig;

    public boolean audioMuted;

    @Override
    public final AdPlacementLoader createAd(Context context, String placementId) {
        // Unknown placement ids and placements without network items give no loader (null). Each
        // loader starts with loadCount 0, so head-special start positions apply to its first
        // loads.
        XbPlacementItem placement = placementItems.get(placementId);
        if (placement == null || placement.getSdkGroup() == null || placement.getSdkGroup().length == 0) {
            return null;
        }
        RewardVideoLoader loader = new RewardVideoLoader(context, placementId);
        loader.loadCount = 0;
        loader.placement = placement;
        return loader;
    }

    @Override
    public final void onAdLoaded(MediationAd ad) {
        // The base handling runs before the one-shot report below.
        super.onAdLoaded(ad);
        // audioMuted works as a one-shot flag. The first load reports onCheckAdResult(false)
        // and the first failure reports true; clearing the flag stops later events from reporting
        // again.
        if (audioMuted) {
            audioMuted = false;
            DeferReward.getInstance().onCheckAdResult(false);
        }
    }

    @Override
    public final void onAdFailed(MediationAd ad, AdError2 state) {
        super.onAdFailed(ad, state);
        if (audioMuted) {
            audioMuted = false;
            DeferReward.getInstance().onCheckAdResult(true);
        }
    }

    public RewardVideoManager(NewsApplication application) {
        super(application);
    }
}
