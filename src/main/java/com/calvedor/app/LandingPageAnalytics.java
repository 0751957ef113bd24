/*
 * Collects one AnalyticsLandingPage event for each tracked page and fills it with the timings
 * taken from the elapsed-time clock. track makes a new event and counts the first showing. After
 * that, resume and pause must come in pairs, and the mResumed flag makes extra calls do nothing.
 * Each pause sends the same event object, so every report holds totals so far, not amounts since
 * the last report.
 */
package com.calvedor.app;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.xb.topnews.analytics.event.AnalyticsLandingPage;

import stats.StatsDispatcher;

/**
 * Times a landing page: track starts it, reportPageVisible notes the load time, pause and resume
 * follow the page's visibility, and each pause reports the page (times shown, time shown so far).
 */
public final class LandingPageAnalytics {
    public final Context context;
    private AnalyticsLandingPage mEvent;
    /**
     * The clock value at track, used as the zero point for loadMs and finishMs.
     */
    private long mStartTs;
    /**
     * The clock value at the last resume; pause adds the time since then to impMs.
     */
    private long mResumedAt;
    private boolean mResumed;

    public LandingPageAnalytics(Context context) {
        // Keeps the application context, so holding this object never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    public void track(String fromUrl, String url, JsonObject extra) {
        mEvent = new AnalyticsLandingPage(fromUrl, url, extra);
        mEvent.success = true;
        mStartTs = SystemClock.elapsedRealtime();
        // track counts the first showing, so impTimes is 1 before any pause.
        resume();
    }

    /** Starts timing a landing page (see track). */
    public void start(String fromUrl, String url, JsonObject extra) {
        track(fromUrl, url, extra);
    }

    /** The page became visible: the load time is the time since track. */
    public void reportPageVisible() {
        // Only the first visible report counts; later calls keep the first loadMs.
        if (mEvent != null && mEvent.loadMs == 0) {
            mEvent.loadMs = SystemClock.elapsedRealtime() - mStartTs;
        }
    }

    /** The page failed to load: the event is marked failed with the error code and message. */
    public void reportPageError(int errorCode, String description, String failingUrl) {
        if (mEvent == null) {
            return;
        }
        mEvent.success = false;
        mEvent.statusCode = errorCode;
        mEvent.msg = description;
    }

    /** The page finished loading: the time since track is its finish time. */
    public void reportPageFinished() {
        if (mEvent != null && mEvent.finishMs == 0) {
            mEvent.finishMs = SystemClock.elapsedRealtime() - mStartTs;
        }
    }

    public void resume() {
        if (mEvent == null || mResumed) {
            return;
        }
        mResumed = true;
        mResumedAt = SystemClock.elapsedRealtime();
        // A resume while already resumed returns early, so each showing is counted once.
        mEvent.impTimes++;
    }

    public void pause() {
        if (mEvent == null || !mResumed) {
            return;
        }
        mResumed = false;
        long now = SystemClock.elapsedRealtime();
        // For example, a resume at 10000 and a pause at 13500 add 3500 to impMs.
        mEvent.impMs += now - mResumedAt;
        StatsDispatcher.dispatch(mEvent);
    }
}
