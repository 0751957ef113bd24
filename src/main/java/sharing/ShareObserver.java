package sharing;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.share.ShareContent;

/**
 * Hears how a share to a platform goes: started, done, failed or cancelled.
 */
public interface ShareObserver {
    /**
     * Implementers hear four outcomes; there is no counterpart of app.share.ShareListener's
     * onUnknown.
     */
    void onShareStart(StatisticsAPI.SharePlatform platform, ShareContent content);

    void onShareSuccess(StatisticsAPI.SharePlatform platform, ShareContent content);

    void onShareFailure(StatisticsAPI.SharePlatform platform, ShareContent content);

    void onShareCancel(StatisticsAPI.SharePlatform platform, ShareContent content);
}
