/*
 * When run, tells the holder to add its video view with the fixed source "Invalid URL" and no
 * impression trackers, the same call AdLoadCallback makes on a failed ad request. The news,
 * channel and read source are captured at construction.
 */
package com.xb.topnews.adapter.news;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

public final class InvalidUrlReporter implements Runnable {
    public final News news;
    public final Channel channel;
    public final StatisticsAPI.ReadSource readSource;
    public final VideoViewHolder holder;

    public InvalidUrlReporter(VideoViewHolder holder, News news, Channel channel, StatisticsAPI.ReadSource readSource) {
        this.holder = holder;
        this.news = news;
        this.channel = channel;
        this.readSource = readSource;
    }

    @Override
    public void run() {
        holder.addVideoView(news, channel, readSource, "Invalid URL", null);
    }
}
