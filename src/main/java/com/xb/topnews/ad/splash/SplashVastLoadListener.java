/*
 * Receives the parsed VAST model for a splash advert, stores its video URL on the advert's
 * FlowVastVideoAdObject, then hands the model to the fragment to build and show the video view.
 */
package com.xb.topnews.ad.splash;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import vastmodel.VastModel;
import ad.vast.VastCallback;

public final class SplashVastLoadListener implements VastCallback {
    public final NativeSplashFragment fragment;
    public final SspAdvert advert;
    public final AdAsset.Vast vast;

    public SplashVastLoadListener(NativeSplashFragment fragment, SspAdvert advert, AdAsset.Vast vast) {
        this.fragment = fragment;
        this.advert = advert;
        this.vast = vast;
    }

    @Override
    public void onResult(VastModel videoInfo) {
        ((FlowVastVideoAdObject) advert.getAdObject()).setVastVideoUrl(videoInfo.videoUrl);
        // The URL is stored even when the fragment is already destroyed; only the view creation is
        // skipped.
        if (!fragment.mDestroyed) {
            fragment.addVideoViewToShow(advert, videoInfo, vast);
        }
    }
}
