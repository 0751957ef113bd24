/*
 * Stores the reply to requestAd on the host and clears host.loading on every outcome, errors
 * included. An SSP reply counts only with an InterstitialAdObject: it becomes host.advert with
 * loadTime set to now, and its video, video cover and first image are downloaded if AdCacheManager
 * does not yet hold them. An SDK reply is stored as it is. A null reply or any other type leaves
 * the held advert unchanged.
 */
package ad.mediation;

import android.text.TextUtils;

import app.ad.asset.AssetLoader;
import app.image.ResponseCallback;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.InterstitialAdObject;
import app.common.AdCacheManager;

public final class InterstitialLoadCallback implements ResponseCallback {

    public final InterstitialAdManager host;

    public InterstitialLoadCallback(InterstitialAdManager host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object object) {
        AdvertData result = (AdvertData) object;

        if (result != null) {
            if ("ssp".equals(result.getType())) {
                if (result.getAdObject() != null && result.getAdObject() instanceof InterstitialAdObject) {
                    host.advert = result;
                    // loadTime starts the 50-minute window that checkExpiry enforces for SSP
                    // adverts.
                    host.loadTime = System.currentTimeMillis();
                    InterstitialAdObject adObjectTemp = (InterstitialAdObject) host.advert.getAdObject();
                    AdAsset.Video video = adObjectTemp.getVideo();
                    AdCacheManager interstitialAdCache = AdCacheManager
                            .getInstance(NewsApplication.getInstance());

                    // Only the video download reports back, through a FileDownloadCallback in
                    // interstitial mode; buildIntent needs this file cached before it will show a
                    // video advert.
                    if (video != null && !TextUtils.isEmpty(video.getUrl()) &&
                            interstitialAdCache.getFile(video.getUrl()) == null) {
                        AssetLoader.getInstance().loadAdvertAsset(host.app,
                                (SspAdvert) result, new FileDownloadCallback(
                                        FileDownloadCallback.INTERSTITIAL_VIDEO_DOWNLOAD));

                    }
                    if (video != null && !TextUtils.isEmpty(video.getCover()) &&
                            interstitialAdCache.getFile(video.getCover()) == null) {
                        AssetLoader.getInstance().loadAssetUrl(host.app,
                                (SspAdvert) result, video.getCover(), null);

                    }

                    AdAsset.Images images = adObjectTemp.getImages();
                    // The image list must be non-empty, since element 0 is read without a length
                    // check.
                    if (images != null && !TextUtils.isEmpty(images.getImages()[0].getUrl()) &&
                            interstitialAdCache.getFile(images.getImages()[0].getUrl()) == null) {
                        AssetLoader.getInstance().loadAssetUrl(host.app, (SspAdvert) result,
                                images.getImages()[0].getUrl(),
                                null);

                    }

                }
            } else if ("sdk".equals(result.getType())) {
                host.advert = result;
            }
        }

        host.loading = false;
    }

    @Override
    public void onError(int code, String msg) {
        host.loading = false;
    }
}
