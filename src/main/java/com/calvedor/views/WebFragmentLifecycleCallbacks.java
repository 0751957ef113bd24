package com.calvedor.views;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calvedor.app.NewsApplication;

/**
 * Tells the web view when the whole app moves to the foreground or background, judged by the count
 * of started activities.
 */
public final class WebFragmentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final TabWebFragment fragment;

    public WebFragmentLifecycleCallbacks(TabWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count of exactly one means this start brought the app from background to foreground.
        if (NewsApplication.getInstance().numStartedActivities() == 1) {
            TabWebFragment fragment = this.fragment;
            if (fragment.isAdded() && fragment.webView != null) {
                fragment.webView.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Other activities remain started, so the app is still visible.
        if (NewsApplication.getInstance().numStartedActivities() > 0) {
            return;
        }

        TabWebFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.webView != null) {
            fragment.webView.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
