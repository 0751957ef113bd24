/*
 * Shows one banner ad from a queue of ad entries and tries them in order until one loads; each
 * entry names its network, either Facebook Audience Network or AdMob, and a placement id.
 * loadNextAd takes the head of adQueue, creates that network's banner view and starts a load.
 * handleLoadFailure removes and destroys the current view, dispatches a failed load stat and moves
 * on to the next entry. The static report methods send load, fill, click and impression stats for
 * currentAd, so currentAd and loadStartTime carry state from a load attempt to its later reports.
 */
package com.calvedor.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.xb.topnews.ad.splash.ForwardingAdListener;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.statsevent.adevent.SspAdClickStat;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdImpStat;
import com.xb.topnews.statsevent.adevent.SspAdLoadStat;
import com.xb.topnews.statsevent.adevent.SspAdStat.AdAllInfo;
import com.xb.topnews.statsevent.adevent.SspAdStat.AdInfo;
import com.xb.topnews.statsevent.adevent.SspAdStat.ResultInfo;

import analytics.events.StatEvent;
import ad.mediation.AdNetwork;
import stats.StatsDispatcher;

import java.util.LinkedList;

public class BannerAdView extends FrameLayout {
  public static final int DEFAULT_CODE = 0;
  public com.google.android.gms.ads.AdView adMobView;
  public AdView facebookAdView;
  /**
   * A raw list whose entries are cast to AllianceAdvert.Alliance when taken; it must be set before
   * loadNextAd runs, and each attempt removes its entry, so the list shrinks as ads are tried.
   */
  public LinkedList adQueue;
  public AllianceAdvert.Alliance currentAd;
  public long loadStartTime;

  public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Each call removes one entry, so the retry chain through handleLoadFailure ends once the queue
   * is empty.
   */
  public final void loadNextAd() {
    if(adQueue.size() == 0) {
      return;
    }
    currentAd = (AllianceAdvert.Alliance) adQueue.remove(0);
    // A null entry ends the chain without trying the entries behind it.
    if(currentAd == null) {
      return;
    }
    String source = currentAd.getSource();
    if(AdNetwork.FACEBOOK.value.equals(source)) {
      // The start time is taken before the placement check, so it marks the beginning of this
      // attempt for the elapsed time in later stats.
      loadStartTime = System.currentTimeMillis();
      String unitId = currentAd.getPlacement();
      // An empty placement returns without a failure stat and without moving on to later entries.
      if(TextUtils.isEmpty(unitId)) {
        return;
      }
      AdView adView = new AdView(getContext(), unitId, AdSize.BANNER_HEIGHT_50);
      // Old children are cleared so that only one banner view sits in this layout at a time.
      removeAllViews();
      addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      BannerAdListener listener = new BannerAdListener(this);
      AdView.AdViewLoadConfig config = adView.buildLoadAdConfig().withAdListener(listener).build();
      adView.loadAd(config);
      facebookAdView = adView;
    } else if(AdNetwork.ADMOB.value.equals(source)) {
      loadStartTime = System.currentTimeMillis();
      String unitId = currentAd.getPlacement();
      if(TextUtils.isEmpty(unitId)) {
        return;
      }
      // The Mobile Ads SDK is initialised with the application context on every AdMob attempt,
      // before the banner view is created.
      MobileAds.initialize(getContext().getApplicationContext());
      com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getContext());
      removeAllViews();
      addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      ForwardingAdListener listener = new ForwardingAdListener(this, 1);
      adView.setAdListener(listener);
      adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
      adView.setAdUnitId(unitId);
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
      adMobView = adView;
    } else {
      // A source matching neither network goes straight into the failure path, which moves on to
      // the next queued entry.
      handleLoadFailure(DEFAULT_CODE, "invalid source.");
    }
  }

  /**
   * Both network views are torn down because either one may be the view that failed, and the
   * fields are nulled so a later failure does not destroy them twice.
   */
  public final void handleLoadFailure(int code, String msg) {
    if(facebookAdView != null) {
      removeView(facebookAdView);
      facebookAdView.destroy();
      facebookAdView = null;
    }
    if(adMobView != null) {
      removeView(adMobView);
      adMobView.destroy();
      adMobView = null;
    }
    if(currentAd == null) {
      return;
    }
    long currentTimeMillis = System.currentTimeMillis();
    // The elapsed time runs from the last loadStartTime; for example a start at 10,000 ms and a
    // failure at 10,750 ms reports 750 ms.
    long elapse = currentTimeMillis - loadStartTime;

    AdInfo adInfo = new AdInfo(currentAd);
    ResultInfo resultInfo = new ResultInfo(false, code, msg, elapse);
    StatEvent loadEvent = new SspAdLoadStat(new AdAllInfo(adInfo, null, resultInfo));
    StatsDispatcher.dispatch(loadEvent);

    // fall back to the next queued ad
    loadNextAd();

  }

  /**
   * Sends two events: a successful load with the time since loadStartTime, and a fill with a time
   * of 0.
   */
  public static void reportLoadAndFill(BannerAdView bannerAdView) {
    if(bannerAdView.currentAd == null) {
      return;
    }
    long loadTime = System.currentTimeMillis() - bannerAdView.loadStartTime;
    AdInfo info = new AdInfo(null, bannerAdView.currentAd.getSource(),
        bannerAdView.currentAd.getPlacement(),
        null,
        null);
    ResultInfo resultInfo = new ResultInfo(true, 0, null, loadTime);
    StatEvent loadEvent = new SspAdLoadStat(new AdAllInfo(info, null, resultInfo));
    StatsDispatcher.dispatch(loadEvent);

    AdInfo fillInfo = new AdInfo(null,
        bannerAdView.currentAd.getSource(),
        bannerAdView.currentAd.getPlacement(),
        null,
        null);
    ResultInfo fillResultInfo = new ResultInfo(true, 0, null, 0);
    StatEvent fillEvent = new SspAdFillStat(new AdAllInfo(fillInfo, null, fillResultInfo));
    StatsDispatcher.dispatch(fillEvent);
  }

  /**
   * Returns silently when no ad is current; otherwise sends a click stat for the current source
   * and placement.
   */
  public static void reportClick(BannerAdView bannerAdView) {
    if(bannerAdView.currentAd == null) {
      return;
    }
    AdInfo info = new AdInfo(null, bannerAdView.currentAd.getSource(),
        bannerAdView.currentAd.getPlacement(),
        null,
        null);
    ResultInfo resultInfo = new ResultInfo(true, 0, null, 0);
    StatEvent clickEvent = new SspAdClickStat(new AdAllInfo(info, null, resultInfo));
    StatsDispatcher.dispatch(clickEvent);
  }

  /**
   * Like reportClick, but the event sent is an impression stat.
   */
  public static void reportImpression(BannerAdView bannerAdView) {
    if(bannerAdView.currentAd == null) {
      return;
    }
    AdInfo info = new AdInfo(null, bannerAdView.currentAd.getSource(),
        bannerAdView.currentAd.getPlacement(),
        null,
        null);
    ResultInfo resultInfo = new ResultInfo(true, 0, null, 0);
    StatEvent impression = new SspAdImpStat(new AdAllInfo(info, null, resultInfo));
    StatsDispatcher.dispatch(impression);
  }

}
