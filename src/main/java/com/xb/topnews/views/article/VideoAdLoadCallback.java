/*
 * Receives the result of a video ad request and gives the fragment something to play: on success,
 * the ad's VAST tag, after storing the ad's impression trackers on the fragment; on error, the
 * literal string "Invalid URL".
 */
package com.xb.topnews.views.article;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;

import app.image.ResponseCallback;

public final class VideoAdLoadCallback implements ResponseCallback {

    public final VideoPlayerFragment fragment;

    public VideoAdLoadCallback(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object o) {
        AdvertData advertData = (AdvertData) o;
        FlowVastVideoAdObject vastAd = (FlowVastVideoAdObject) advertData.getAdObject();
        fragment.InstreamImptrackers = advertData.getImptrackers();
        fragment.playVideo(vastAd.getVast().getVasttag());
    }

    @Override
    public final void onError(int code, String msg) {
        fragment.playVideo("Invalid URL");
    }
}
