package com.xb.topnews.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.http.StatusBarUtils;

import app.keepalive.KeepLiveManager;

import app.ads.core.ChannelStorage;

/**
 * Handles boot and the "task_timer_start" timer action; both schedule the next alarm, so the chain
 * keeps going.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ChannelStorage.log("KeepLive Alarm", "action: " + action);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // After boot, the push service restarts only when keep-live is active on Oppo devices.
            if (KeepLiveManager.getInstance().state.active && KeepLiveManager.isOppoDevice()) {
                KeepLiveManager.restartPushService(context);
            }
            StatusBarUtils.startKeepAliveWatchdog(context);
        } else if ("com.xb.topnews.action.task_timer_start".equals(action)) {
            if (KeepLiveManager.isScreenInteractive(context)) {
                ChannelStorage.log("KeepLive Alarm", "screen on");
            } else {
                ChannelStorage.log("KeepLive Alarm", "screen off");
            }
            StatusBarUtils.startKeepAliveWatchdog(context);
        }
    }
}
