/*
 * Receives the result of the follow-up request that AdvertResponseCallback starts for an alliance
 * advert, and relays it to the owning AllianceAd's listener.
 */
package ad.mediation;

import com.xb.topnews.net.bean.News;
import app.adcache.AdAssetError;
import app.adcache.AdAssetListener;
import app.adcache.AdRequest2;


public final class AllianceAdListener implements AdAssetListener {

    public final AllianceAd owner;

    public AllianceAdListener(AllianceAd owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdRequest2 adRequest) {
        Object map = owner.news;
        // The wrapper pairs the owner's news with the loaded request, which makes the owner's
        // isAdLoaded true. Its constructor also replaces this listener on the request.
        owner.nativeAd = new SspNativeAd((News) map, adRequest);

        if (owner.listener != null)
            owner.listener.onAdLoaded(owner);
    }

    @Override
    public void onAdError(AdRequest2 adRequest, AdAssetError error) {
        // The error is copied into a new AdAssetError and reported against the owner, not against
        // the inner request.
        if (owner.listener != null)
            owner.listener.onAdError(owner, new AdAssetError(error.code, error.message));
    }

    @Override
    public void onAdImpression(AdRequest2 ad) {

    }

    @Override
    public void onAdClicked(AdRequest2 ad) {

    }
    /** Failures reach onAdError, which this listener handles. */
    @Override
    public void onAdFailed(AdRequest2 ad, AdAssetError error) {
        onAdError(ad, error);
    }

    /** Nothing is kept for a closed ad. */
    @Override
    public void onAdClosed(AdRequest2 ad) {
    }

    /** Nothing is kept for a discarded ad. */
    @Override
    public void onAdDiscarded(AdRequest2 ad) {
    }
}
