/*
 * Runs on the UI thread after a splash asset has downloaded. It checks again that the fragment is
 * still alive, then picks a show method by the advert's ad object type.
 */
package com.xb.topnews.ad.splash;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashImgAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashVideoAdObject;

public final class SplashAdShowRunnable implements Runnable {
    public final SplashAdLoadCallback callback;

    public SplashAdShowRunnable(SplashAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NativeSplashFragment fragment = (NativeSplashFragment) callback.target;
        // The check is repeated because time passes between posting and running, and the fragment
        // may have been removed meanwhile.
        if (fragment.isAdded() && !fragment.mDestroyed) {
            SspAdvert advert = fragment.mSspAdvert;
            AdObject adObject = advert.getAdObject();
            // Image, video and VAST objects each use their own show method; any other type shows
            // nothing.
            if (adObject instanceof SplashImgAdObject) {
                // Only the first image of the array is shown.
                AdAsset.Image image = ((SplashImgAdObject) adObject).getImages().getImages()[0];
                fragment.showImage(fragment.mSspAdvert, image);
            } else if (adObject instanceof SplashVideoAdObject) {
                AdAsset.Video video = ((SplashVideoAdObject) adObject).getVideo();
                fragment.showVideo(fragment.mSspAdvert, video);
            } else if (adObject instanceof FlowVastVideoAdObject) {
                AdAsset.Vast vast = ((FlowVastVideoAdObject) adObject).getVast();
                fragment.showVast(fragment.mSspAdvert, vast);
            }
        }
    }
}
