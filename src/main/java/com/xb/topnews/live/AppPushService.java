package com.xb.topnews.live;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Arrays;
import java.util.HashSet;

import app.dispatch4.CallbackDispatcher;
import app.keepalive.KeepLiveManager;
import app.keepalive.KeepLiveState;

import app.ads.core.ChannelStorage;

public class AppPushService extends Service {
    /**
     * Entries are lowercase "manufacturer:model" keys; the duplicate "samsung:sm-t531" collapses
     * in the set.
     */
    public static final String[] unsupportedDevices = {
            "samsung:sm-p60",
            "samsung:sm-t531",
            "samsung:sm-n900k",
            "yulong:coolpad r108",
            "jupiter:jupiter",
            "sony:c6802",
            "samsung:c6802",
            "samsung:c6803",
            "samsung:sm-p905f0",
            "bkav:bphone b1112",
            "itel:itel it1516 plus",
            "sony:d6502",
            "samsung:sm-t531",
            "sony:sgp511",
            "lenovo:lenovo a7010a48",
            "sony:d2502",
            "asus:k012",
            "asus:asus_t00j",
            "rockchip:rk312x",
            "asus:asus_t00f",
            "rockchip:rockchip",
            "rockchip:kara box k1",
            "pantech:im-a890s",
            "rockchip:rk3128",
            "pantech:im-a900s",
            "htc:one",
            "cutepad:cutepad tx-m7022(1701)",
            "sprd:m2",
            "lge:lgls990",
    };

    /**
     * Built lazily on first use and not synchronized.
     */
    public static HashSet unsupportedDeviceSet;

    /**
     * Only applies below Android N. For a device that is not in the list, it returns true unless
     * the "key.support_foreground" preference is true. Listed devices and Android N and later
     * always get false.
     */
    public static boolean isForegroundBlocked() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (unsupportedDeviceSet == null) {
                unsupportedDeviceSet = new HashSet<>(Arrays.asList(unsupportedDevices));
            }

            // A null manufacturer or model becomes "", so the key still has the form "x:y".
            String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
            String model = Build.MODEL != null ? Build.MODEL : "";
            String key = manufacturer.toLowerCase() + ":" + model.toLowerCase();
            if (!unsupportedDeviceSet.contains(key)) {
                CallbackDispatcher foregroundHelper = KeepLiveManager.getInstance().foregroundHelper;
                boolean supportForeground = foregroundHelper != null
                        && ((Application) foregroundHelper.context).getSharedPreferences("live_preferences.xml", 0)
                        .getBoolean("key.support_foreground", false);
                // With no foreground helper, the check returns true.
                return !supportForeground;
            }
        }
        return false;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        ChannelStorage.log("KeepLive RealService", "onCreate");
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        ChannelStorage.log("KeepLive RealService", "onDestroy");
        // A lastTime of 0 marks the service as not running.
        KeepLiveManager.getInstance().lastTime = 0;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, gives a null action.
        String action = intent != null ? intent.getAction() : null;
        ChannelStorage.log("KeepLive RealService", "onStartCommand: " + action);

        if ("action.start".equals(action)) {
            // Android 8.0 and later reject a foreground notice whose channel does not exist.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "PinpushChannelId").setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(retrofit2.AndroidApiCompat.Ϳ());
            }

            try {
                startForeground(1111, builder.build());
            } catch (Exception e) {
                stopSelf();
            }
            Intent service = new Intent(this, AppPPushService.class);
            stopService(service);
            // Once this service is foreground, the starter service is stopped and the start time
            // is recorded.
            KeepLiveManager.getInstance().lastTime = System.currentTimeMillis();
        } else if ("action.stop".equals(action)) {
            stopForeground(true);
            stopSelf();
        } else if (action == null) {
            stopForeground(true);
            stopSelf();
            Intent service = new Intent(this, AppPPushService.class);
            startService(service);
        }

        // Oppo devices get a non-sticky service; all others get a compatibility sticky restart.
        int retVal = START_STICKY_COMPATIBILITY;
        if (KeepLiveManager.isOppoDevice()) {
            retVal = START_NOT_STICKY;
        }
        return retVal;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        KeepLiveManager.getInstance().lastTime = 0;

        KeepLiveState state = KeepLiveManager.getInstance().state;
        ChannelStorage.log("KeepLive RealService", "try restartForegroundService, " +
                "support block kill: " + KeepLiveManager.isOppoDevice() +
                " isEnableBlockKill: " + (state.active && state.blockKillEnabled));
        // A heartbeat is sent only on Oppo devices with keep-live active and block-kill enabled.
        if (KeepLiveManager.isOppoDevice() && state.active && state.blockKillEnabled) {
            ChannelStorage.log("KeepLive RealService", "onTaskRemoved, startBlockKill");
            KeepLiveManager.sendHeartbeat();
        } else {
            ChannelStorage.log("KeepLive RealService", "onTaskRemoved");
        }
        super.onTaskRemoved(rootIntent);
    }

}
