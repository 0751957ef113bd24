package com.xb.topnews.live;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.keepalive.PushServiceStub;

import app.ads.core.ChannelStorage;

/**
 * Bound-only service returning a fresh PushServiceStub per bind, under the descriptor
 * "com.xb.topnews.live.IPushService".
 */
public class PushService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        PushServiceStub binder = new PushServiceStub();
        // The descriptor string has to match the one clients use, or queryLocalInterface will not
        // find the stub.
        binder.attachInterface(binder, "com.xb.topnews.live.IPushService");
        return binder;
    }

    @Override
    public final void onCreate() {
        ChannelStorage.log("KeepLive PushService", "onCreate");
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        ChannelStorage.log("KeepLive PushService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        ChannelStorage.log("KeepLive PushService", "onTaskRemoved");
        super.onTaskRemoved(intent);
    }
}
