package com.xb.topnews.fcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.statsevent.PushStat;

import analytics.events.StatEvent;
import network.NetworkUtil;
import stats.StatsDispatcher;

/**
 * A news notification was swiped away ("extra.notic_id", "extra.notic_msg") or its "nointerest"
 * action was tapped ("extra.click_action"): the push is reported as removed or ignored, and an
 * ignored one is taken off the screen.
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id is 0 when the extra is missing, and cancel then targets a notification posted
        // with id 0.
        int noticId = intent.getIntExtra("extra.notic_id", 0);
        NoticMsg msg = intent.getParcelableExtra("extra.notic_msg");
        boolean noInterest = TextUtils.equals("nointerest", intent.getStringExtra("extra.click_action"));
        if (noInterest) {
            // Only the nointerest action cancels the notification here; a swipe has already
            // removed it from the screen.
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(noticId);
            }
        }
        // Without the message nothing is reported, though a nointerest tap has still cancelled the
        // notification.
        if (msg == null) {
            return;
        }
        PushStat.PushEventInfo info = new PushStat.PushEventInfo(msg.getSource());
        info.network = NetworkUtil.getNetworkType(context);
        info.action = noInterest ? PushStat.PushAction.IGNORE : PushStat.PushAction.REMOVE;
        NewsApplication app = NewsApplication.getInstance();
        info.appOpened = app != null && app.isAppInForground();
        info.msgId = msg.getMsgId();
        StatsDispatcher.dispatch(new StatEvent[]{new PushStat(info)});
    }
}
