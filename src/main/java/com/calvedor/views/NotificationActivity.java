/*
 * Trampoline activity opened from notifications: onCreate reads the intent, opens the matching
 * content, records stats, and then finishes without animation. Intents with push_type "push_oppo"
 * carry a link plus message, type and content ids; they log a push-open event, then open either
 * the news detail screen or an article. Other intents, built by createIntent, may cancel the shown
 * notification and then handle the notice id and message. Both paths set
 * SplashAdPolicy.lastLaunchTime once their work is done.
 */
package com.calvedor.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvedor.app.AdEventHelper;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.ad.splash.SplashAdPolicy;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.service.PinPushService;
import com.xb.topnews.statsevent.ArticleClickStat;
import com.xb.topnews.statsevent.PushStat;
import app.net.core.GroupUtils;
import analytics.events.StatEvent;
import network.NetworkUtil;
import stats.StatsDispatcher;
import tracking.StatFromIds;

import java.util.List;

public class NotificationActivity
  extends Activity
{
  /**
   * The action string and the "extras" bundle set here are exactly what the non-OPPO branch of
   * onCreate checks for.
   */
  public static Intent createIntent(Context context, int noticId, NoticMsg msg)
  {
    Intent intent = new Intent(context, NotificationActivity.class);
    intent.setAction("com.xb.topnews.action.show_notic_msg");
    Bundle bundle = new Bundle();
    bundle.putInt("extra.notic_id", noticId);
    bundle.putParcelable("extra.notic_msg", msg);
    intent.putExtra("extras", bundle);
    return intent;
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if ("push_oppo".equals(intent.getStringExtra("push_type")))
    {
      String msgId = intent.getStringExtra("msg_id");
      int dataType = 0;
      try
      {
        // A missing extra (NullPointerException from trim) or a malformed number falls back to 0.
        dataType = Integer.parseInt(intent.getStringExtra("oppo_data_type").trim());
      }
      catch (NumberFormatException | NullPointerException e) {}
      long contentId = 0L;
      try
      {
        contentId = Long.parseLong(intent.getStringExtra("content_id").trim());
      }
      catch (NumberFormatException | NullPointerException e) {}
      String link = intent.getStringExtra("link");
      List createdActivities = NewsApplication.getInstance().getCreatedActivies();
      Activity activity = this;
      // The loop runs downward and replaces activity with every entry other than this one, so it
      // ends on the lowest-index other activity. For example, [Main, Detail, this] gives Main;
      // when only this activity is listed, it stays this.
      for (int i = createdActivities.size() - 1; i >= 0; i--)
      {
        Activity candidate = (Activity)createdActivities.get(i);
        if (candidate != activity) {
          activity = candidate;
        }
      }
      if (!TextUtils.isEmpty(link))
      {
        boolean backToMain;
        // backToMain is true when exactly one activity is counted as created.
        if (NewsApplication.getInstance().numCreatedActivities() == 1) {
          backToMain = true;
        } else {
          backToMain = false;
        }
        PushStat.PushEventInfo eventInfo = new PushStat.PushEventInfo(PushStat.PushSource.OPPO);
        eventInfo.network = NetworkUtil.getNetworkType(activity);
        eventInfo.action = PushStat.PushAction.OPEN;
        eventInfo.appOpened = NewsApplication.getInstance().isAppInForground();
        eventInfo.msgId = msgId;
        StatsDispatcher.sendEvents(new StatEvent[] { new PushStat(eventInfo) });
        // The detail screen opens only for data type 1 with a non-zero content id; any other link
        // goes through AdEventHelper.openArticle.
        if ((dataType == 1) && (contentId != 0L))
        {
          StatisticsAPI.ReadSource source = StatisticsAPI.ReadSource.PUSH;
          ArticleClickStat.ArticleClickInfo clickInfo = new ArticleClickStat.ArticleClickInfo(null, null, contentId, -1, null, source.paramValue);
          StatsDispatcher.sendEvents(new StatEvent[] { new ArticleClickStat(clickInfo) });
          Intent detailIntent = ShareIntents.createNewsDetailIntent(activity, contentId, null, null, link);
          // The read source is passed as the ordinal of PUSH.
          detailIntent.putExtra("extra.read_src", source.ordinal());
          detailIntent.putExtra("extra.back_to_main", backToMain);
          int statFromId = StatFromIds.DEFAULT_ID;
          detailIntent.putExtra("extra_com_xb_topnews_stat_from_id", 3452698);
          activity.startActivity(detailIntent);
          activity.overridePendingTransition(0, 0);
        }
        else
        {
          AdEventHelper.openArticle(activity, null, null, link, true, 3452698, backToMain);
        }
      }
      // The launch time is recorded for OPPO pushes even when no link was sent.
      SplashAdPolicy.lastLaunchTime = System.currentTimeMillis();
    }
    else
    {
      String action = intent.getAction();
      Bundle extras = intent.getBundleExtra("extras");
      String clickAction = intent.getStringExtra("extra.click_action");
      // The notification id here comes from a top-level extra, not from the "extras" bundle, and
      // defaults to -1.
      if ("open".equals(clickAction))
      {
        int noticId = intent.getIntExtra("extra.notic_id", -1);
        ((NotificationManager)getSystemService("notification")).cancel(noticId);
      }
      // The notice is handled only when the action matches createIntent's and the bundle is
      // present.
      if ((TextUtils.equals(action, "com.xb.topnews.action.show_notic_msg")) && (extras != null))
      {
        int noticId = extras.getInt("extra.notic_id", -1);
        NoticMsg msg = (NoticMsg)extras.getParcelable("extra.notic_msg");
        List createdActivities = NewsApplication.getInstance().getCreatedActivies();
        Activity activity = this;
        for (int i = createdActivities.size() - 1; i >= 0; i--)
        {
          Activity candidate = (Activity)createdActivities.get(i);
          if (candidate != activity) {
            activity = candidate;
          }
        }
        // Id -100 triggers a PinPushService refresh. Any other id is passed to the GroupUtils
        // delegate, but only when GroupUtils.instance exists.
        if (noticId == -100) {
          startService(PinPushService.createIntent(this, PinPushService.PinAction.REFRESH));
        } else {
          GroupUtils groupUtils = GroupUtils.instance;
          if (groupUtils != null) {
            ((com.facebook.imagepipeline.producers.StateHolderCallbacks)groupUtils.delegate).ԭ(noticId);
          }
        }
        if (msg != null)
        {
          boolean backToMain;
          if (NewsApplication.getInstance().numCreatedActivities() == 1) {
            backToMain = true;
          } else {
            backToMain = false;
          }
          // The click action is passed on with the message, and backToMain again depends on this
          // being the only created activity.
          AdEventHelper.openNotice(activity, msg, clickAction, backToMain);
        }
        SplashAdPolicy.lastLaunchTime = System.currentTimeMillis();
      }
    }
    // Both branches reach this point, so the activity never stays on screen.
    finish();
    overridePendingTransition(0, 0);
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
  }
}
