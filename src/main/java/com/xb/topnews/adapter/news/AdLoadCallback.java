/*
 * Turns the result of an ad request into a video source for the holder. On success it reads the
 * VAST tag of the ad's flow video object and passes it along with the ad's impression trackers. On
 * failure it passes the fixed string "Invalid URL" with no trackers.
 */
package com.xb.topnews.adapter.news;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

import app.image.ResponseCallback;

public final class AdLoadCallback implements ResponseCallback {
    public final VideoViewHolder holder;
    public final News news;
    public final Channel channel;
    public final StatisticsAPI.ReadSource readSource;

    public AdLoadCallback(VideoViewHolder holder, News news, Channel channel, StatisticsAPI.ReadSource readSource) {
        this.holder = holder;
        this.news = news;
        this.channel = channel;
        this.readSource = readSource;
    }

    @Override
    public void onSuccess(Object object) {
        // The success payload must be an AdvertData whose ad object is a FlowVastVideoAdObject;
        // any other type throws ClassCastException on these casts.
        AdvertData ad = (AdvertData) object;
        FlowVastVideoAdObject avo = (FlowVastVideoAdObject) ad.getAdObject();
        String road = avo.getVast().getVasttag();
        AdvertData.AdImpTracker[] impTrackers = ad.getImptrackers();
        holder.addVideoView(news, channel, readSource, road, impTrackers);
    }

    @Override
    public void onFailure(int error, String msg) {
        holder.addVideoView(news, channel, readSource, "Invalid URL", null);
    }
}
