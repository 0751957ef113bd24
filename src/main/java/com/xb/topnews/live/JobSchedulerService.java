package com.xb.topnews.live;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import app.http.StatusBarUtils;

import app.keepalive.KeepLiveManager;
import app.keepalive.KeepLiveState;

import app.ads.core.ChannelStorage;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    /**
     * Static, so it resets to 0 when the process restarts, which makes the first job always fire.
     */
    public static long lastAlarmTime;

    @Override
    public final boolean onStartJob(JobParameters params) {
        // An inactive state leaves the interval at 0, so every job fires.
        long schedulerInterval = 0;
        KeepLiveState state = KeepLiveManager.getInstance().state;
        if (state.active) {
            schedulerInterval = state.startTime;
        }

        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastAlarmTime;
        // The threshold is 4/5 of the interval, for example 60000 gives 48000 ms. It uses integer
        // division.
        if (time >= schedulerInterval * 4 / 5) {
            ChannelStorage.log("KeepLive Job", "onStartJob, send alarm broadcast");

            lastAlarmTime = System.currentTimeMillis();
            Intent intent = new Intent("com.xb.topnews.action.task_timer_start");
            sendBroadcast(intent);
        } else {
            ChannelStorage.log("KeepLive Job", "onStartJob, time: " + time + ", less then: " + schedulerInterval);
            // When the job is too early, no broadcast is sent; only the next alarm is scheduled.
            StatusBarUtils.startKeepAliveWatchdog(this);
        }
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        return false;
    }
}
