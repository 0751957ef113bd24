/*
 * Relays app-side events to a cross-process callback. The service registers with ActivityRegistry
 * in onCreate and unregisters in onDestroy. While registered, three main-thread subscribers
 * forward JsEvent, LocalEvent and CheckAppInstalledTask to the static remote callback. Each
 * forward is skipped when remote is null, and a RemoteException from the other side is swallowed.
 * Binding hands out a WebViewServiceBinder tagged with the "com.xb.topnews.IWebViewService"
 * descriptor.
 */
package com.xb.topnews.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.calvedor.app.IWebViewCallback;
import com.calvedor.app.CheckAppInstalledTask;
import com.xb.topnews.localevent.LocalEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.events.JsEvent;

import app.components.WebViewServiceBinder;

import app.dispatch5.ActivityRegistry;
import app.dispatch5.EventSubscriber;

public class WebViewService extends Service {

    /**
     * Static, so every instance shares it. While it is null, all three handlers drop their events.
     */
    public static IWebViewCallback remote;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // just to redeliver a start.
        return Service.START_NOT_STICKY;
    }

    @EventSubscriber(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(JsEvent event){
        if(remote !=null){
            try {
                remote.callJs(event.name,event.data,0);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        WebViewServiceBinder binder = new WebViewServiceBinder();
        // Attaching the binder as its own interface under this descriptor makes
        // queryLocalInterface in the same process return the binder directly.
        binder.attachInterface(binder, "com.xb.topnews.IWebViewService");
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The check prevents registering twice if onCreate runs again on an instance that is still
        // registered.
        if(! ActivityRegistry.getInstance().isRegistered(this)) {
            ActivityRegistry.getInstance().register(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(ActivityRegistry.getInstance().isRegistered(this)) {
            ActivityRegistry.getInstance().unregister(this);
        }
    }

    @EventSubscriber(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(LocalEvent event){
        if(remote !=null){
            try {
                String jsonStr = event.toJsonString();
                remote.sendEvent(jsonStr);
            } catch (RemoteException e) {
            }
        }
    }

    @EventSubscriber(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(CheckAppInstalledTask task){
        if(remote !=null){
            try {
                remote.checkInstalled(task.xbOfferId,task.maxAge,task.pkgName,task.dplink);
            } catch (RemoteException e) {
            }
        }
    }


}
