package com.xb.topnews.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calvedor.app.ArticlePageState;
import com.calvedor.app.NewsApplication;
import com.calvedor.views.MainTabActivity;

import app.keepalive.KeepLiveManager;

/**
 * Runs the app's scheduled background jobs; each is started by an alarm
 * (MultiTypeCallback.scheduleAlarm) whose action names the job: "action.fetch_remote_config"
 * (refresh the remote config), "action.report_lbs_info" (a location lookup),
 * "action.heartbeat" (the keep-alive heartbeat, then the next one is scheduled).
 */
public class BackgroundService extends Service {
    public static final String ACTION_FETCH_REMOTE_CONFIG = "action.fetch_remote_config";
    public static final String ACTION_REPORT_LBS_INFO = "action.report_lbs_info";
    public static final String ACTION_HEARTBEAT = "action.heartbeat";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing runs without an action.
        if (intent != null && intent.getAction() != null) {
            runAction(intent.getAction());
        }
        // If the process is killed, the service is not restarted; the next alarm starts it again.
        return START_NOT_STICKY;
    }

    public void runAction(String action) {
        switch (action) {
            case ACTION_FETCH_REMOTE_CONFIG:
                ArticlePageState.getInstance().fetchConfig(getApplicationContext());
                break;
            case ACTION_REPORT_LBS_INFO:
                MainTabActivity.requestLocation(getApplicationContext());
                break;
            case ACTION_HEARTBEAT:
                KeepLiveManager.sendHeartbeat();
                NewsApplication app = NewsApplication.getInstance();
                if (app != null) {
                    // The next heartbeat is scheduled only after this one is sent, so heartbeats
                    // form a chain. Without an application instance the chain ends here.
                    app.startHeartBeat();
                }
                break;
            // Unknown actions are ignored.
            default:
                break;
        }
    }
}
