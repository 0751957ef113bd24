package com.xb.topnews.live;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.keepalive.KeepLiveManager;

import app.ads.core.ChannelStorage;

/**
 * Short-lived starter service: it goes foreground and then starts AppPushService with
 * "action.start", which stops this service again.
 */
public class AppPPushService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        ChannelStorage.log("KeepLive FakeService", "onBind");
        return null;
    }

    @Override
    public final void onCreate() {
        ChannelStorage.log("KeepLive FakeService", "onCreate");
        // The notice goes on the pin push's low-importance channel; Android 8.0 and later reject a
        // foreground notice whose channel does not exist.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "PinpushChannelId").setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(retrofit2.AndroidApiCompat.Ϳ());
        }

        try {
            // The notification id 1111 is shared with AppPushService.
            startForeground(1111, builder.build());
            Intent intent = new Intent(this, AppPushService.class);
            intent.setAction("action.start");
            startService(intent);
        } catch (Exception e) {
            stopSelf();
        }
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        ChannelStorage.log("KeepLive FakeService", "onDestroy");
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        ChannelStorage.log("KeepLive FakeService", "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        // When the task is removed, the manager's screenOn flag is cleared.
        KeepLiveManager.getInstance().screenOn = false;
    }
}
