/*
 * Handles the HTTP answer for one AllianceAd popup request and reports the result to that ad's
 * AdAssetListener. A failed request reports an AdAssetError with code 0 and the status text. A
 * valid AdvertData is wrapped in a new News stored on the ad. An alliance advert becomes a native
 * ad, a spare struct ad, or a follow-up network request through AllianceAdListener. An SSP advert
 * counts as loaded once its asset needs no download; otherwise the asset is fetched with a
 * SplashAdLoadCallback pointing back here.
 */
package ad.mediation;

import com.xb.topnews.ad.splash.SplashAdLoadCallback;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.net.bean.News;
import app.image.ResponseCallback;
import app.ad.asset.AssetLoader;
import app.adcache.AdAssetError;
import app.adcache.AdClickTracker;
import app.adcache.AdRequest2;

import java.io.File;
import java.util.Locale;

public final class AdvertResponseCallback implements ResponseCallback {

    public final  AllianceAd owner;

    public AdvertResponseCallback(AllianceAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int status, String msg) {
        String logStr = String.format(Locale.ENGLISH, "request error. status: %s, msg: %s", status, msg);
        if (owner.listener != null)
            owner.listener.onAdError(owner, new AdAssetError(0, logStr));
    }

    @Override
    public void onSuccess(Object o) {
        AdvertData data = (AdvertData) o;

        // An invalid structure returns without calling the listener, so the ad is reported neither
        // loaded nor failed.
        if (!data.isStructAvalid()) {
            return;
        }
        News map = new News();
        owner.news = map;
        map.setAdvert(data);
        if (data instanceof AllianceAdvert) {
            final AllianceAdvert.Alliance alliance = ((AllianceAdvert) data).getAlliance();
            if (alliance != null) {
                owner.nativeAd = AdHelper.fillAllianceAd(owner.news, false);
            }
            // Reached when the alliance is null or fillAllianceAd gave null. Here data is replaced
            // by the spare ad, which the SSP branch below then examines.
            if (owner.nativeAd == null) {
                data = AdHelper.fillStructSpareAd(owner.news, false);
                if (data == null && alliance == null) {
                    if (owner.listener != null)
                        owner.listener.onAdError(owner, new AdAssetError(0, "no alliance and no spare ad"));
                } else if (data == null) {
                    // alliance is non-null on this path.
                    String placement = alliance.getPlacement();
                    // The alliance's own source and placement drive a second request. Its answer
                    // arrives at AllianceAdListener, which attaches the native ad to the owner.
                    AdRequest2 request = AdClickTracker.create(owner.context, alliance.getSource(), placement, "");
                    request.setListener(new AllianceAdListener(owner));
                    request.loadAd();
                } else if (!(data instanceof SspAdvert)) {
                    if (owner.listener != null)
                        owner.listener.onAdLoaded(owner);
                }
            } else {
                if (owner.listener != null)
                    owner.listener.onAdLoaded(owner);
            }
        }
        // This check also runs after the alliance branch, so a spare SSP ad returned by
        // fillStructSpareAd is handled here too.
        if (data instanceof SspAdvert) {
            SspAdvert sspAdvert = (SspAdvert) data;
            /*
                加载广告
             */
            String assertUrl = AssetLoader.getAssetUrl(sspAdvert);
            File cacheFile = AssetLoader.getCacheFile(owner.context, sspAdvert);
            // Example: no asset URL, or a cache file that already exists, means the ad is loaded
            // now. A URL with no cached file starts the download instead.
            if (assertUrl == null || cacheFile != null) {
                if (owner.listener != null)
                    owner.listener.onAdLoaded(owner);
            } else {
                AssetLoader.getInstance()
                        .loadAdvertAsset(owner.context, sspAdvert, new SplashAdLoadCallback(this, 1));
            }
        }
    }
}
