package com.calvedor.views;

import android.content.Context;

import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.Channel;

import java.util.ArrayList;
import java.util.List;

import app.http.DeviceInfo2;

/**
 * Background work for a screen: kind 0 (home tab) and 1 (video tab) drop deleted articles from
 * every channel's cached feed; kind 2 looks up the advertising id for DeviceInfo2.
 */
public final class ChannelLoadThread extends Thread {
    public final Object target;
    public final long[] deletedIds;
    public final Context context;
    public final int kind;

    public ChannelLoadThread(Object fragment, long[] deletedIds, int kind) {
        this.target = fragment;
        this.deletedIds = deletedIds;
        // Only kind 2 uses a context. Kinds 0 and 1 have it null, and kind 2 has deletedIds null.
        this.context = null;
        this.kind = kind;
    }

    public ChannelLoadThread(DeviceInfo2 deviceInfo, Context context) {
        this.target = deviceInfo;
        this.deletedIds = null;
        this.context = context;
        this.kind = 2;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The loop runs over a snapshot, so changes to mChannels after this point do not
                // disturb it.
                removeDeleted(new ArrayList<>(((TabHomeFragment) target).mChannels), false);
                break;
            case 1:
                removeDeleted(new ArrayList<>(((TabVideoFragment) target).mChannels), true);
                break;
            // Any kind other than 0 or 1 is treated as kind 2, and target must then be a
            // DeviceInfo2.
            default:
                ((DeviceInfo2) target).fetchAdvertisingId(context);
                break;
        }
    }

    private void removeDeleted(List<Channel> channels, boolean video) {
        NewsApplication app = NewsApplication.getInstance();
        for (Channel channel : channels) {
            // Each channel's cache is scanned with the same id array.
            ArticleCacheUtil.removeNewsByIds(app, video, channel, deletedIds);
        }
    }
}
