/*
 * Tracks a first-run funnel from app init through splash, guide and home to reading an article,
 * and logs each step to AppsFlyer and Firebase. A lazily created singleton keeps a map from each
 * event name to the time it was last reported. reportEvent looks up an earlier step's time to
 * compute used_sec, then records its own time. The on and report entry points check currentStage
 * and flags, so a step is logged only in the right stage. Stages such as HOME are set by callers;
 * this class only moves HOME to PULLED_DATA, and the three reading-entry stages to
 * USER_READ_ARTICLE.
 */
package com.xb.topnews.afevent;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvedor.app.NewsApplication;

import app.media.Dispatcher;
import network.NetworkUtil;

import java.util.Calendar;
import java.util.HashMap;

public final class GuideFunnelTracker {
    public GuideStage currentStage;
    public GuideStage previousStage;
    public String tabName;
    public HashMap<String, Long> timestamps;
    public static GuideFunnelTracker instance;
    public boolean tabSwitchReported;
    public boolean readEnded;

    /**
     * Lazily creates the single instance and its timestamp map on the first call; later calls
     * return that same object.
     */
    public static GuideFunnelTracker getInstance() {
        if (instance == null) {
            instance = new GuideFunnelTracker();
            instance.timestamps = new HashMap<>();
        }

        return instance;
    }

    /**
     * True only when the stored install_timestamp is positive and falls on the same calendar year
     * and day of year as now, in the default time zone. A missing preference reads as 0 and gives
     * false. For example, an install at 23:50 and a call at 00:10 the next day gives false.
     */
    public static boolean isInstalledToday() {
        boolean result = false;
        long lastInstallTime = Dispatcher.getLongPreference("install_timestamp", 0);
        if (lastInstallTime > 0) {
            Calendar installCal = Calendar.getInstance();
            installCal.setTimeInMillis(lastInstallTime);
            Calendar todayCal = Calendar.getInstance();
            result = installCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
                    && installCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR);
        }

        return result;
    }

    /**
     * Returns the seconds since eventName was last reported, as a float. It returns 0 when the
     * event was never recorded, and the result is clamped at 0 if the clock moved backwards. For
     * example, an event recorded 2500 ms ago gives 2.5.
     */
    public float getElapsedSeconds(String eventName) {
        long timestamp = getTimestamp(eventName);
        if (timestamp == 0) {
            return 0;
        }

        return Math.max(0, (System.currentTimeMillis() - timestamp) / 1000.0f);
    }

    /**
     * Returns 0 for an unrecorded event, so throughout this class a timestamp of 0 means the event
     * is absent.
     */
    public long getTimestamp(String eventName) {
        long timestamp = 0;
        if (timestamps.containsKey(eventName)) {
            timestamp = timestamps.get(eventName);
        }

        return timestamp;
    }

    /**
     * Picks the earlier step that each event is measured from, then records this event's own time
     * and sends it. Any name not matched here keeps used_sec at 0.
     */
    public void reportEvent(String eventName, String className) {
        float elapsedSeconds = 0;
        // startsWith matches every guide_home_data_error_<type> name that onHomeLoadError builds.
        if (eventName.startsWith("guide_home_data_error")) {
            elapsedSeconds = getElapsedSeconds("guide_home_request");

        } else if ("guide_home_data".equals(eventName)) {
            elapsedSeconds = getElapsedSeconds("guide_home_request");

        } else if ("guide_home_data_article".equals(eventName)) {
            elapsedSeconds = getElapsedSeconds("guide_home_data");

        } else if ("guide_home_data_other_page".equals(eventName)
                || "guide_home_data_other_pull".equals(eventName)
                || "guide_home_data_other_channel".equals(eventName)) {
            elapsedSeconds = getElapsedSeconds("guide_home_data");

        } else if ("guide_home_data_article_visibled".equals(eventName)) {
            // Max takes the longer gap, so when both article events exist it measures from the
            // earlier one; an unrecorded event contributes 0.
            elapsedSeconds = Math.max(getElapsedSeconds("guide_home_data_article"), getElapsedSeconds("guide_home_data_other_article"));

        } else if ("guide_home_data_article_finished".equals(eventName)) {
            elapsedSeconds = getElapsedSeconds("guide_home_data_article_visibled");

        } else if ("guide_home_data_article_failed".equals(eventName)) {
            elapsedSeconds = Math.max(getElapsedSeconds("guide_home_data_article"), getElapsedSeconds("guide_home_data_other_article"));

        } else if ("guide_home_data_other_article".equals(eventName)) {
            elapsedSeconds = Math.max(getElapsedSeconds("guide_home_data_other_page"),
                    Math.max(getElapsedSeconds("guide_home_data_other_pull"), getElapsedSeconds("guide_home_data_other_channel")));

        } else if ("guide_home".equals(eventName)) {
            // Home reached through the guide is timed from guide, otherwise from splash; this
            // depends on previousStage already being GUIDE when guide_home is reported.
            if (previousStage == GuideStage.GUIDE) {
                elapsedSeconds = getElapsedSeconds("guide");
            } else {
                elapsedSeconds = getElapsedSeconds("splash");
            }

        } else if ("guide_shop".equals(eventName)) {
            elapsedSeconds = getElapsedSeconds("guide");

        } else if ("guide_shop_home".equals(eventName)) {
            elapsedSeconds = getElapsedSeconds("guide_shop");

        } else if ("guide".equals(eventName)) {
            elapsedSeconds = getElapsedSeconds("splash");

        } else if ("splash".equals(eventName)) {
            elapsedSeconds = getElapsedSeconds("appinit");

        } else if ("guide_home_request".equals(eventName)) {
            elapsedSeconds = Math.max(getElapsedSeconds("guide_home"), getElapsedSeconds("guide_shop_home"));
        }

        long currentTimestamp = System.currentTimeMillis();
        // The time is stored before the payload is built, so the af_revenue lookup below reads
        // this very call's timestamp for guide_home_data. A repeated event overwrites its earlier
        // time.
        timestamps.put(eventName, currentTimestamp);

        isInstalledToday();

        HashMap<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("network", NetworkUtil.getNetworkType(NewsApplication.getInstance()));
        eventValues.put("used_sec", elapsedSeconds);
        if (className != null) {
            eventValues.put("class_name", className);
        }
        if ("guide_home_data".equals(eventName)) {
            // Start is the later of appinit and splash. For example, splash at 1000 ms and home
            // data at 9500 ms gives 8.5. Any gap over 120 s is capped at 120.0, and that includes
            // the case where neither start event was recorded, so the start is 0.
            long startTimestamp = Math.max(getTimestamp("appinit"), getTimestamp("splash"));
            long homeTimestamp = getTimestamp("guide_home_data");
            float revenue = Math.min((homeTimestamp - startTimestamp) / 1000.0f, 120.0f);
            eventValues.put("af_revenue", revenue);
        }

        eventValues.toString();

        AppsFlyerLib.getInstance().logEvent(NewsApplication.getInstance(), eventName, eventValues);

        // firebase
        Bundle bundle = new Bundle();
        // The Bundle is new and empty, so the values gathered above go only to AppsFlyer; Firebase
        // gets just the event name.
        FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(bundle, eventName);
    }

    /**
     * Acts only in HOME: it logs guide_home_data and moves to PULLED_DATA, so a second call is
     * ignored.
     */
    public void onHomeLoaded() {
        if (GuideStage.HOME == currentStage) {
            reportEvent("guide_home_data", null);
            previousStage = currentStage;
            currentStage = GuideStage.PULLED_DATA;

        }
    }

    /**
     * Acts only in HOME, and the stage stays HOME, so a later successful load can still be logged.
     * For example, HTTP_5XX gives guide_home_data_error_http_5xx.
     */
    public void onHomeLoadError(NetworkErrorType type) {
        if (GuideStage.HOME == currentStage) {
            String eventName = "guide_home_data_error_" + type.paramValue;
            reportEvent(eventName, null);
        }
    }

    /**
     * Logs at most once per tracker, because tabSwitchReported is set in either branch and never
     * cleared here. In USER_SWITCH_TAB it also logs a per-tab event suffixed with tabName, which
     * the caller must set first; a null tabName gives a ".null" suffix.
     */
    public void onSwitchTab() {
        if (!tabSwitchReported) {
            if (GuideStage.USER_SWITCH_TAB == currentStage) {
                tabSwitchReported = true;
                reportEvent("guide_home_data_other_tab_home", null);
                reportEvent("guide_home_data_other_tab_home." + tabName, null);
            } else if (GuideStage.HOME_2_OTHER == currentStage) {
                tabSwitchReported = true;
                reportEvent("guide_home_data_other_page_home", null);
            }
        }
    }

    /**
     * Logs at most once and only in PULLED_DATA; the channel timestamp already in the map, not a
     * flag, stops repeats. className is sent as class_name.
     */
    public void onOtherChannel(String className) {
        boolean hasReported = timestamps.containsKey("guide_home_data_other_channel");
        if (GuideStage.PULLED_DATA == currentStage && !hasReported) {
            reportEvent("guide_home_data_other_channel", className);

        }
    }

    /**
     * From PULLED_DATA it logs the home article event. From HOME_2_OTHER or USER_SWITCH_TAB it
     * logs the other-article event plus a page or tab variant. All three move to
     * USER_READ_ARTICLE, so it fires once until a caller resets the stage.
     */
    public void onUserReadArticle() {
        if (GuideStage.PULLED_DATA == currentStage || GuideStage.HOME_2_OTHER == currentStage
                || GuideStage.USER_SWITCH_TAB == currentStage) {
            if (GuideStage.PULLED_DATA == currentStage) {
                reportEvent("guide_home_data_article", null);
            } else {
                reportEvent("guide_home_data_other_article", null);
                if (GuideStage.HOME_2_OTHER == currentStage) {
                    reportEvent("guide_home_data_other_page_article", null);
                } else if (GuideStage.USER_SWITCH_TAB == currentStage) {
                    reportEvent("guide_home_data_other_tab_article", null);
                }
            }

            previousStage = currentStage;
            currentStage = GuideStage.USER_READ_ARTICLE;

        }
    }

    /**
     * Sets readEnded and stores key.first_install_read_ended, which also blocks later failed and
     * visible reports.
     */
    public void reportArticleFinished() {
        if (GuideStage.USER_READ_ARTICLE == currentStage && !readEnded) {
            reportEvent("guide_home_data_article_finished", null);

            readEnded = true;
            Dispatcher.putBooleanPreference("key.first_install_read_ended", true);
        }
    }

    /**
     * Unlike the finished report, this does not set readEnded, so it can repeat, and a later
     * finished report still logs.
     */
    public void reportArticleFailed() {
        if (GuideStage.USER_READ_ARTICLE == currentStage && !readEnded) {
            reportEvent("guide_home_data_article_failed", null);
        }
    }

    /**
     * A failed news list load, reported with its error type as a home data error.
     */
    public void reportArticleFailed(NetworkErrorType type) {
        onHomeLoadError(type);
    }

    /**
     * Can fire again and again until the finished report sets readEnded; each call overwrites the
     * visibled timestamp that the finished report is measured from.
     */
    public void reportArticleVisible() {
        if (GuideStage.USER_READ_ARTICLE == currentStage && !readEnded) {
            reportEvent("guide_home_data_article_visibled", null);
        }
    }

    /**
     * Logs only when home was shown but no article has been opened yet. It does not check its own
     * earlier timestamp, so each qualifying call logs again.
     */
    public void reportGuideHomePopup() {
        boolean hasHome = timestamps.containsKey("guide_home");
        boolean hasHomeData = timestamps.containsKey("guide_home_data_article")
                || timestamps.containsKey("guide_home_data_other_article");

        if (hasHome && !hasHomeData) {
            reportEvent("guide_home_popup", null);
        }
    }
}
