/*
 * Click handler for a splash VAST video view; every click forwards the stored click URL and VAST
 * model to the fragment, with true as the first argument.
 */
package com.xb.topnews.ad.splash;

import android.view.View;

import vastmodel.VastModel;

public final class SplashVastClickListener implements View.OnClickListener {
    public final NativeSplashFragment fragment;
    public final String clickUrl;
    public final VastModel videoInfo;

    public SplashVastClickListener(NativeSplashFragment fragment, String clickUrl, VastModel videoInfo) {
        this.fragment = fragment;
        this.clickUrl = clickUrl;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onClick(View v) {
        fragment.onSplashVastAdClicked(true, clickUrl, videoInfo);
    }
}
