/*
 * Ad view that sends lifecycle statistics and impression trackers for one SSP advert. setNativeAd
 * stores the advert and, on the first call only, dispatches a fill stat and stamps fillTime. The
 * first attach to a window sends an attach stat timed from fill and stamps attachTime.
 * onImpressionPaused tests each impression tracker against its minimum visible rate and minimum
 * seconds, keeps per-tracker start times in impState.params, and fires each tracker's URLs once
 * per sid through the shared registry, along with an impression stat timed from attach.
 * reportImpression sends one overall impression stat per view.
 */
package com.xb.topnews.ad.ssp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.statsevent.adevent.SspAdImpStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.xb.topnews.statsevent.adevent.newsspevent.AttachSspAdStat;
import com.xb.topnews.statsevent.adevent.newsspevent.FillSspAdStat;
import com.xb.topnews.statsevent.adevent.newsspevent.ImpSspAdStat;
import com.xb.topnews.statsevent.adevent.newsspevent.SspAdBaseStat;

import java.util.HashMap;
import java.util.HashSet;

import ad.mediation.ParamPair;

import reward.AdVideoListener;
import reward.AdVideoHolderRef;
import reward.CountdownRunnable;

import analytics.events.StatEvent;

import stats.StatsDispatcher;

import app.rx.subscribe.AdRegistry;

public class SspAdView extends CountdownRunnable {

    public AdvertData advertData;

    public boolean attached;
    public long fillTime;
    public boolean filled;
    public long attachTime;
    public boolean impressionSent;
    /**
     * Keeps per-tracker visibility start times keyed by sid, plus the tracker mode; only the
     * "normal" mode is handled.
     */
    public final ParamPair impState;

    /**
     * Unlike the attribute-set constructor, this one also resets the countdown start state and
     * creates the video listener and holder.
     */
    public SspAdView(Context context) {
        super(context);
        startTime = 0L;
        started = false;
        videoListener = new AdVideoListener(this, 0);
        holderRef = new AdVideoHolderRef(this, 0);
        ParamPair pair = new ParamPair();
        pair.params = new HashMap<>();
        pair.adType = "normal";
        impState = pair;
    }

    public SspAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ParamPair pair = new ParamPair();
        pair.params = new HashMap<>();
        pair.adType = "normal";
        impState = pair;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded so a later re-attach sends no second attach stat.
        if (!attached) {
            attached = true;
            try {
                SspAdBaseStat stat = new AttachSspAdStat(advertData);
                // Measured from fillTime; if no fill happened yet, fillTime is still 0. A failing
                // stat is swallowed so attaching never throws.
                stat.setDuration(System.currentTimeMillis() - fillTime);
                attachTime = System.currentTimeMillis();
                StatsDispatcher.dispatch(new StatEvent[]{stat});
            }catch (Exception ignore) {}
        }
    }

    public void setNativeAd(AdvertData advertData) {
        this.advertData = advertData;
        // Clearing the start times makes timing for the new advert start fresh.
        impState.params.clear();
        // Only the first advert set on this view yields a fill stat, and fillTime keeps that first
        // value.
        if(!filled){
            filled = true;
            try {
                StatsDispatcher.dispatch(new StatEvent[]{new FillSspAdStat(this.advertData)});
                fillTime = System.currentTimeMillis();
            }catch (Exception ignore){}
        }
    }

    @Override
    public final void recordStart() {
        // A new visibility period discards the start times recorded for the previous one.
        impState.params.clear();
    }

    @Override
    public final void onImpressionPaused(long impTime, float impRate) {
        if (advertData == null) {
            return;
        }
        final ParamPair state = impState;
        if (state == null) {
            return;
        }

        final AdvertData.AdImpTracker[] trackers = advertData.getImptrackers();
        if(trackers!= null) {
            AdvertData.AdImpTracker adImpTracker;
            for (int i = 0; i < trackers.length; i++){
                // Each tracker gets the key "<advert sid>:<index>", for example abc:0, abc:1 and
                // abc:2 for three trackers; this key drives both the timing and the once-only
                // registry check.
                final String sid = advertData.getSid()+":"+i;
                adImpTracker = trackers[i];
                final String adType = state.adType;
                switch (adType) {
                    case "normal": {
                        final boolean successByRate;
                        // A minimum rate of 0 accepts any visible fraction; for example, a minimum
                        // of 0.5 with impRate 0.3 fails and leaves the timer unset.
                        if (adImpTracker.getImpMinRate() == 0f || impRate >= adImpTracker.getImpMinRate()) {
                            successByRate = true;
                        } else {
                            successByRate = false;
                        }
                        if (successByRate) {
                            // 首次满足曝光比例时记录开始时间，曝光时长从此算起
                            final HashMap params = state.params;
                            // The start time is set only on the first qualifying call, so later
                            // calls measure elapsed time from it.
                            if (!params.containsKey(sid)) {
                                params.put(sid, System.currentTimeMillis());
                            }

                            long startTime = (long) params.get(sid);
                            // Integer division truncates; for example, 2.9 s visible counts as 2
                            // and fails a 3-second minimum until a later call.
                            int shownSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000L);
                            final boolean successByTime = adImpTracker.getImpMinTime() == 0
                                    || shownSeconds >= adImpTracker.getImpMinTime();

                            // The registry check keeps each sid's URLs and stat from firing more
                            // than once across calls.
                            if (successByTime && !AdRegistry.getInstance().contains(sid)) {
                                final String[] urls = adImpTracker.getUrls();
                                final AdRegistry registry = AdRegistry.getInstance();
                                if (!registry.contains(sid)) {
                                    ((HashSet<String>) registry.reportedSids).add(sid);
                                    registry.trackUrls(urls);
                                }

                                try {
                                    SspAdBaseStat stat = new ImpSspAdStat(advertData);
                                    // This duration runs from attach, not from fill.
                                    stat.setDuration(System.currentTimeMillis() - attachTime);
                                    StatsDispatcher.dispatch(new StatEvent[]{stat});
                                }catch (Exception ignore) {}
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void reportImpression(long time, float rate){
        final ParamPair state = impState;
        // Start times are cleared even when no advert is set.
        state.params.clear();

        if (advertData == null) {
            return;
        }

        if (state == null) {
            return;
        }

        // impressionSent is never reset here, so this stat goes out once per view even if
        // setNativeAd later replaces the advert.
        if (!impressionSent) {
            impressionSent = true;

            SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advertData);
            // The time argument is passed into the result info unchanged.
            SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, time);
            SspAdStat.AdAllInfo adInfo = new SspAdStat.AdAllInfo(null, orderInfo, resultInfo);
            StatsDispatcher.dispatch(new StatEvent[]{new SspAdImpStat(adInfo)});
        }
    }

}
