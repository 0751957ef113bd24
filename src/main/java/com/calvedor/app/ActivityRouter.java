package com.calvedor.app;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.views.search.SearchActivity;

import app.advert.stat.ShareDestination;
import app.keepalive.KeepLiveManager;
import app.keepalive.KeepLiveState;

/**
 * Start-up settings and intents that sit beside AdEventHelper: the keep-alive setting from the
 * remote config, the search screen and share links.
 */
public final class ActivityRouter {
    public String key;

    private ActivityRouter() {
    }

    /** Applies the keep-alive part of the remote config to KeepLiveManager. */
    public static void setKeepLive(RemoteConfig.KeepLive keepLive) {
        // A null part changes nothing, so the earlier settings stay.
        if (keepLive == null) {
            return;
        }
        KeepLiveManager manager = KeepLiveManager.getInstance();
        KeepLiveState state = manager.state;
        // state and config are given the same values.
        state.active = keepLive.isKeepLive();
        state.enabled = keepLive.isKeepLive();
        state.blockKillEnabled = keepLive.isBlockKill();
        manager.config.enabled = keepLive.isKeepLive();
        manager.config.active = keepLive.isKeepLive();
        manager.config.blockKillEnabled = keepLive.isBlockKill();
        // The watchdog wakes the process against suspension every blockSuspendTime ms.
        manager.interval.enabled = keepLive.isKeepLive();
        manager.interval.startTime = keepLive.getBlockSuspendTime();
    }

    public static void applyKeepLive(RemoteConfig.KeepLive keepLive) {
        setKeepLive(keepLive);
    }

    /** A search: a link opens as a link, any other text opens the search screen. */
    public static Intent buildSearchIntent(Context context, Parcelable sources, String from, String text, boolean trusted) {
        // Text containing "://" counts as a link even when it is not http(s).
        if (!TextUtils.isEmpty(text) && (URLUtil.isNetworkUrl(text) || text.contains("://"))) {
            return AdEventHelper.resolveIntent(context, sources, from, text, trusted);
        }
        // The typed text is not passed to the search screen.
        return SearchActivity.createIntent(context, 0);
    }

    /** The share link of a page for one destination (the destination goes along as a parameter). */
    public static String buildShareUrl(ShareDestination destination, String url) {
        if (destination == null) {
            return url;
        }
        // A share_to already in the url is kept; appendParam leaves keys that are already there.
        return AdEventHelper.appendParam(url, "share_to", destination.destName);
    }
}
