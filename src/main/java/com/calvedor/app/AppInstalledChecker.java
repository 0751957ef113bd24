/*
 * Keeps a list of offer tasks, each naming a package to watch, and reports to the server when a
 * watched package is found installed. A lazily created singleton holds the list and the
 * application context, and its creation starts an asynchronous load chain on the background
 * scheduler, observed on the main thread. reportInstalledTasks, called when the app returns to the
 * foreground, first drops expired tasks and persists the list if it changed, then posts an install
 * report for each remaining task whose package is present.
 */
package com.calvedor.app;

import android.content.Context;

import com.xb.topnews.net.bean.EmptyResult;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.MultiTypeCallback;
import http.HttpClient;
import loader.LoadAction;
import source.AvatarUploadSource;
import request.RequestBuilder;
import reactive.AvatarUploadChain;
import reactive.Scheduler;
import mainthread.MainScheduler;
import singletons.ExecutorHolder;
import app.ui.MultiTargetHandler;
import api.ResponseParser;

public final class AppInstalledChecker {
    public static AppInstalledChecker instance = null;
    public Context context;
    public ArrayList<CheckAppInstalledTask> tasks;

    /**
     * Stores the application context rather than the caller's, so the singleton does not hold an
     * activity.
     */
    public static AppInstalledChecker getInstance(Context context) {
        if (instance == null) {
            AppInstalledChecker checker = new AppInstalledChecker();
            checker.tasks = new ArrayList<>();
            checker.context = context.getApplicationContext();
            LoadAction loadAction = new LoadAction(checker, 3);
            new AvatarUploadSource(loadAction, 0).subscribeOn(ExecutorHolder.background).observeOn(MainScheduler.create()).subscribe(new MultiTargetHandler(checker, 4));
            instance = checker;
        }
        return instance;
    }

    public void reportInstalledTasks() {
        boolean pruned = false;
        ArrayList<CheckAppInstalledTask> mTasks = this.tasks;

        // 移除已过期的任务
        for (int i = mTasks.size() - 1; i >= 0; --i) {
            CheckAppInstalledTask mTask = (CheckAppInstalledTask)mTasks.get(i);
            // maxAge is in seconds and the age in milliseconds: a task with maxAge 3600 is dropped
            // once more than 3,600,000 ms have passed since creation. Walking from the end keeps
            // removals from shifting indices not yet visited.
            if (System.currentTimeMillis() - mTask.beginTimestamp > mTask.maxAge * 1000) {
                mTasks.remove(i);
                pruned = true;
            }
        }

        // The list is persisted only when pruning changed it.
        if (pruned) {
            this.persistTasks();
        }

        for(int j = mTasks.size() - 1; j >= 0; --j) {
            CheckAppInstalledTask mTask = (CheckAppInstalledTask)mTasks.get(j);
            String pkgName = mTask.pkgName;
            if (AdEventHelper.isAppInstalled(context, pkgName)) {
                // Whole seconds since the task began, truncated: 90,500 ms gives used = 90.
                int used = (int) ((System.currentTimeMillis() - mTask.beginTimestamp) / 1000);
                int offerId = mTask.xbOfferId;
                com.facebook.appevents.MultiRoleHolder callback = new com.facebook.appevents.MultiRoleHolder(this, offerId);
                // The report URL is built by a helper from the "rec" and path strings; the offer
                // id, install_result 1 and the used seconds go in as request parameters.
                String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "rec",
                        "/v1/integral_wall/report_install_app");
                RequestBuilder builder = new RequestBuilder(url);
                ((HashMap) builder.params).put("xb_offer_id", offerId);
                ((HashMap) builder.params).put("install_result", 1);
                ((HashMap) builder.params).put("used", used);
                // Reported tasks stay in the list within this method, so a task can be reported
                // again on later calls until it expires.
                HttpClient.post((String) builder.url, builder.build().toString(), new ResponseParser(EmptyResult.class), callback);
            }
        }

    }

    public void persistTasks() {
        // Runs the save callback on the background scheduler and subscribes with no consumer, so
        // the caller does not wait for the write.
        MultiTypeCallback saveAction = new MultiTypeCallback(this, 4);
        AvatarUploadChain chain = new AvatarUploadSource(saveAction, 0);
        Scheduler scheduler = ExecutorHolder.background;
        chain.subscribeOn(scheduler).subscribeOn(scheduler).subscribe();
    }

}
