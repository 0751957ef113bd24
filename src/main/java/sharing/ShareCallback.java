package sharing;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.share.ShareContent;

import app.advert.stat.ContentType;
import app.advert.stat.ShareDestination;
import app.share.ShareListener;
import app.share.ShareStatReporter;

/**
 * Hears the outcome of sharing one piece of content: each outcome is reported to stats (as
 * ShareStatReporter does) and then handed to the onShare* method for the platform shared to, which
 * subclasses override.
 */
public class ShareCallback implements ShareListener {

    private final ShareStatReporter statReporter;

    /**
     * Every outcome is reported to stats under this content type and id.
     */
    public ShareCallback(ContentType contentType, long contentId) {
        this.statReporter = new ShareStatReporter(contentType, contentId);
    }

    /** The share choices were shown; the platform is not known yet (null). */
    public void onShareStart(StatisticsAPI.SharePlatform platform, ShareContent shareContent) {
    }

    public void onShareCancel(StatisticsAPI.SharePlatform platform, ShareContent shareContent) {
    }

    public void onShareSuccess(StatisticsAPI.SharePlatform platform, ShareContent shareContent) {
    }

    public void onShareFail(StatisticsAPI.SharePlatform platform, ShareContent shareContent) {
    }

    /**
     * The on* methods are final, so a subclass cannot skip the stats report; the onShare* hooks
     * are overridden instead.
     */
    @Override
    public final void onStart(ShareContent shareContent) {
        // Stats are reported before the hook, so a hook that throws cannot lose the report.
        statReporter.onStart(shareContent);
        onShareStart(null, shareContent);
    }

    @Override
    public final void onSuccess(ShareDestination destination, ShareContent shareContent) {
        statReporter.onSuccess(destination, shareContent);
        onShareSuccess(platformOf(destination), shareContent);
    }

    @Override
    public final void onCancel(ShareDestination destination, ShareContent shareContent) {
        statReporter.onCancel(destination, shareContent);
        onShareCancel(platformOf(destination), shareContent);
    }

    @Override
    public final void onFail(ShareDestination destination, ShareContent shareContent) {
        statReporter.onFail(destination, shareContent);
        onShareFail(platformOf(destination), shareContent);
    }

    @Override
    public final void onUnknown(ShareDestination destination, ShareContent shareContent) {
        // An unknown outcome reaches stats only; no onShare* hook hears of it.
        statReporter.onUnknown(destination, shareContent);
    }

    /** The platform with the destination's name, or null for none. */
    private static StatisticsAPI.SharePlatform platformOf(ShareDestination destination) {
        return destination == null ? null : StatisticsAPI.SharePlatform.fromDest(destination.destName);
    }
}
