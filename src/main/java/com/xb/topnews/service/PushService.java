/*
 * Declares a bound-only service with no behaviour: binding returns no binder.
 */
package com.xb.topnews.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    public PushService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
