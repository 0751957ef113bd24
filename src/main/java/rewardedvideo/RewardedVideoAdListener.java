/*
 * Receives mediation ad events for the rewarded video screen and turns them into activity state
 * changes and stat reports. A show sets the loaded flag and the start time that RewardCallback
 * later subtracts to get the reward duration. A reward hands off to the activity's reward report,
 * and a close runs the activity's close handling. Stats and tracker URLs are sent only while the
 * activity holds an alliance advert, each built from its source, placement and order details with
 * the same fixed result values.
 */
package rewardedvideo;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.statsevent.adevent.rewardedvideo.MediationRewardVideoClickStat;
import com.xb.topnews.statsevent.adevent.rewardedvideo.MediationRewardVideoCloseStat;
import com.xb.topnews.statsevent.adevent.rewardedvideo.MediationRewardVideoFillStat;
import com.xb.topnews.statsevent.adevent.rewardedvideo.MediationRewardVideoImpStat;
import com.xb.topnews.statsevent.adevent.rewardedvideo.MediationRewardedVideoStat;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoStartPlayEvent;
import com.xb.topnews.views.rewardedvideo.RewardedVideoCacheActivity;

import ad.plugin.MediationAd;
import ad.plugin.WaterfallListener;

import app.ads.core.AdError2;
import app.ads.core.NullAd;
import app.rx.subscribe.AdRegistry;

import analytics.events.StatEvent;
import stats.StatsDispatcher;

public final class RewardedVideoAdListener implements WaterfallListener {
  public final RewardedVideoCacheActivity activity;

  public RewardedVideoAdListener(RewardedVideoCacheActivity castedAs) {
    activity = castedAs;
  }

  @Override
  public final void onAdClosed(MediationAd mediationAd) {
    // The activity's close handling runs before any stat is sent.
    activity.handleAdClosed();
    // Without an alliance advert the close is still handled, but no close stat is sent.
    if (activity.allianceAdvert != null) {
      final MediationRewardedVideoStat.SharpInfo allianceInfo =
          new MediationRewardedVideoStat.SharpInfo(
              mediationAd,
              activity.allianceAdvert.getAlliance().getSource(),
              activity.allianceAdvert.getAlliance().getPlacement(),
              false
          );
      final MediationRewardedVideoStat.OrderInfo orderInfo = activity.allianceAdvert != null
          ? new MediationRewardedVideoStat.OrderInfo(activity.allianceAdvert) : null;
      final MediationRewardedVideoStat.ResultInfo resultInfo =
          new MediationRewardedVideoStat.ResultInfo(true, 0, null, -1);

      final StatEvent[] items = {
          new MediationRewardVideoCloseStat(
              new MediationRewardedVideoStat.RewardedVideoAdInfo(
                  allianceInfo,
                  orderInfo,
                  resultInfo
              )
          )
      };
      StatsDispatcher.dispatchAll(items);
    }
  }

  @Override
  public final void onAdShown(MediationAd mediationAd) {
    if (mediationAd instanceof NullAd) {
      // A NullAd is treated as a failed load with code 5005, and the method returns before any
      // flag, start time or stat is touched.
      activity.onLoadFailed(5005);
      return;
    }

    // A destroyed activity keeps its flags, but the stats below are still sent.
    if (!activity.destroyed) {
      activity.adLoaded = true;
      // RewardCallback subtracts this start time from the current time to get the duration it
      // reports.
      activity.showStartTime = System.currentTimeMillis();
    }
    if (activity.allianceAdvert != null) {
      final MediationRewardedVideoStat.SharpInfo allianceInfo =
          new MediationRewardedVideoStat.SharpInfo(
              mediationAd,
              activity.allianceAdvert.getAlliance().getSource(),
              activity.allianceAdvert.getAlliance().getPlacement(),
              false
          );
      final MediationRewardedVideoStat.OrderInfo orderInfo = activity.allianceAdvert != null
          ? new MediationRewardedVideoStat.OrderInfo(activity.allianceAdvert) : null;
      final MediationRewardedVideoStat.ResultInfo resultInfo =
          new MediationRewardedVideoStat.ResultInfo(true, 0, null, -1);

      // Fill, impression and start-play events go out together in one dispatch, in this order. The
      // start-play event is tagged "sdk" and carries the advert's getCrid and getSid values.
      final StatEvent[] items = {
          new MediationRewardVideoFillStat(
              new MediationRewardedVideoStat.RewardedVideoAdInfo(
                  allianceInfo,
                  orderInfo,
                  resultInfo
              )
          ),
          new MediationRewardVideoImpStat(
              new MediationRewardedVideoStat.RewardedVideoAdInfo(
                  allianceInfo,
                  orderInfo,
                  resultInfo
              )
          ),
          new RewardedVideoStartPlayEvent(
              "sdk",
              activity.allianceAdvert.getCrid(),
              activity.entryFrom,
              activity.allianceAdvert.getSid()
          )
      };
      StatsDispatcher.dispatchAll(items);

      // track urls if any
      final RewardedVideoCacheActivity $this = this.activity;
      final AdvertData.AdImpTracker[] trackers = $this.allianceAdvert != null ? $this.allianceAdvert.getImptrackers() : null;
      // Every tracker with a URL array has its URLs sent, and trackers whose URL array is null are
      // skipped. A null tracker array sends nothing.
      if (trackers != null) for (AdvertData.AdImpTracker tracker : trackers) {
        final String[] urls = tracker.getUrls();
        if (urls != null) {
          AdRegistry.getInstance().trackUrls(urls);
        }
      }
    }
  }

  @Override
  public final void onAdClicked(MediationAd mediationAd) {
    final RewardedVideoCacheActivity $this = this.activity;
    // A click sends a click stat and fires the advert's click-tracker URLs, both only when an
    // alliance advert is present.
    if ($this.allianceAdvert != null) {
      final MediationRewardedVideoStat.SharpInfo allianceInfo =
          new MediationRewardedVideoStat.SharpInfo(
              mediationAd,
              $this.allianceAdvert.getAlliance().getSource(),
              $this.allianceAdvert.getAlliance().getPlacement(),
              false
          );
      final MediationRewardedVideoStat.OrderInfo orderInfo = $this.allianceAdvert != null
          ? new MediationRewardedVideoStat.OrderInfo($this.allianceAdvert) : null;
      final MediationRewardedVideoStat.ResultInfo resultInfo =
          new MediationRewardedVideoStat.ResultInfo(true, 0, null, -1);

      final StatEvent[] events = {
          new MediationRewardVideoClickStat(
              new MediationRewardedVideoStat.RewardedVideoAdInfo(
                  allianceInfo,
                  orderInfo,
                  resultInfo
              )
          )
      };
      StatsDispatcher.dispatchAll(events);
      final String[] clickTrackers = $this.allianceAdvert != null ? $this.allianceAdvert.getClickTrackers() : null;
      if (clickTrackers != null) {
        AdRegistry.getInstance().trackUrls(clickTrackers);
      }
    }
  }


  /**
   * The load and error callbacks do nothing; the only failure handled here is the NullAd case in
   * onAdShown.
   */
  @Override
  public final void onAdLoaded() {

  }

  @Override
  public final void onAdError(AdError2 error) {
  }

  /**
   * Unlike the show, click and close callbacks, this one does not depend on an alliance advert
   * being present.
   */
  @Override
  public final void onAdRewarded() {
    // The reward triggers the reward report on the activity.
    activity.reportReward();
  }
}
