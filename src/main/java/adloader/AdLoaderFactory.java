package adloader;

import android.text.TextUtils;

import com.xb.topnews.ad.baseplugin.bean.KeysUtils;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.net.bean.News;

import ad.mediation.SspNativeAd;
import adconfig.AdConfigManager;
import app.adcache.AdClickTracker;
import app.adcache.AdRequest2;
import app.adcache.AdRequestBuilder;
import app.adcache.AdSdkBase;

/**
 * Makes a not yet loaded native ad for the alliance advert of a news item; the caller sets its
 * listener and starts the load.
 */
public final class AdLoaderFactory {

    private AdLoaderFactory() {
    }

    /**
     * Null when the advert is not an alliance advert or has no alliance, or its source is the
     * native mediation source and that SDK is not registered. The native mediation source builds
     * the request from the SDK's own pool settings and frequency control; every other source goes
     * through AdClickTracker with the application context.
     */
    public static SspNativeAd createLoader(News news) {
        if (!(news.getAdvert() instanceof AllianceAdvert)) {
            return null;
        }
        AllianceAdvert.Alliance alliance = ((AllianceAdvert) news.getAdvert()).getAlliance();
        if (alliance == null) {
            return null;
        }
        AdConfigManager configManager = AdConfigManager.getInstance();
        String source = alliance.getSource();
        String placement = alliance.getPlacement();

        AdRequest2 ad;
        if (TextUtils.equals(source, KeysUtils.NATIVE_MEDIATION_SOURCE)) {
            AdSdkBase sdk = configManager.getSdk(source);
            if (sdk == null) {
                return null;
            }
            AdRequestBuilder builder = sdk.createPool(sdk.appContext, placement, sdk.capacity, sdk.expirySeconds);
            builder.frequencyControl = sdk.frequencyControl;
            ad = builder.createAd(sdk.appContext, placement);
        } else {
            ad = AdClickTracker.create(configManager.appContext, source, placement, "");
        }
        return new SspNativeAd(news, ad);
    }
}
