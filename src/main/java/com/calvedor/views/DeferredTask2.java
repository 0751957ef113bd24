/*
 * A Runnable whose kind picks one deferred action on its target. The actions are: caching a news
 * channel's first non-advert items together with its last pull time, showing a first popup,
 * running a tab host's lazy init, starting a reward countdown unless the activity is destroyed,
 * sending registration info to the launch manager, or loading a tab web view. The target's runtime
 * type must match the kind.
 */
package com.calvedor.views;

import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;

import java.util.ArrayList;

import app.config.AppSettings;
import app.common.AppLaunchManager;
import app.media.Dispatcher;

public final class DeferredTask2 implements Runnable {

   public final int kind;

   public final Object target;

   public DeferredTask2(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      int newsToCount;
      ArrayList<News> pps;
      News[] array;
      BaseNewsFragment fragment;
      ReceiveRewardActivity activity;

      switch (this.kind) {
         case 0:
            // cache the first non-advert newses of the channel
            fragment = (BaseNewsFragment) this.target;
            // Only the first 20 entries are scanned: with 30 newses and 3 adverts among the first
            // 20, 17 are cached. An empty list caches an empty array.
            newsToCount = Math.min(20, fragment.mNewses.size());
            pps = new ArrayList<>();

            for (int i = 0; i < newsToCount; ++i) {
               News news = fragment.mNewses.get(i);
               if (!news.isAdvert()) {
                  pps.add(news);
               }
            }

            array = pps.toArray(new News[pps.size()]);
            // Video-tab channels are cached with the flag true and all other sources with false;
            // NewsFragmentHelper.subscribe reads back with the same flag.
            if (StatisticsAPI.ReadSource.VIDEO_TAB == fragment.mReadSource) {
               ArticleCacheUtil.cacheNews(NewsApplication.getInstance(), true, fragment.mChannel, array);
            } else {
               ArticleCacheUtil.cacheNews(NewsApplication.getInstance(), false, fragment.mChannel, array);
            }

            // Stored per channel id. NewsFragmentHelper kind 5 reads this key and falls back to
            // the current time when it is absent.
            Dispatcher.putLongPreference("channel_read_time" + fragment.mChannel.getCid(), fragment.mLastPullTime);
            break;
         case 1:
            ((FirstPopupManager) this.target).showPopup();
            break;
         case 2:
            ((MainTabLayoutListener) this.target).host.lazyInit();
            break;
         case 3:
            activity = (ReceiveRewardActivity) this.target;
            // A delayed run that arrives after the activity was destroyed skips the countdown.
            if (!activity.mDestory) {
               activity.startCountdownTime();
            }
            break;
         case 4:
            // The kind 9 callback is placed on the launch manager before updateRegisterInfo is
            // called with the stored token, the device info JSON and the network info JSON.
            AppLaunchManager.getInstance().popupGuide = new ContinueIconLoadCallback(this, 9);
            AppLaunchManager.getInstance().updateRegisterInfo(Dispatcher.getStringPreference("key.fcm.token", ""), AppSettings.getDeviceInfoJson(), AppSettings.getNetworkInfoJson());
            break;
         // Kinds 5 and above all load the tab web view.
         default:
            ((TabWebFragment) this.target).loadWebView();
      }

   }
}
