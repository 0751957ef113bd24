/*
 * Handles the result of a notice fetch for PinPushService. When the service is not destroyed and
 * at least one notice arrived, it stores the first notice and clears the pending one. It then
 * submits a RECEIVED push stat and shows the notification. Failures are ignored.
 */
package app.background;

import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.service.PinPushService;
import com.xb.topnews.statsevent.PushStat;

import network.NetworkUtil;
import analytics.events.StatEvent;
import app.image.ResponseCallback;
import app.stats.StatsDispatcher;

public final class PushNoticeCallback implements ResponseCallback {
    public final PinPushService service;

    public PushNoticeCallback(PinPushService service) {
        this.service = service;
    }

    @Override
    public final void onFailure(int i, String s) {
    }

    @Override
    public final void onSuccess(Object o) {
        // The result must be a NoticMsg array; only element 0 is used and the rest are dropped.
        NoticMsg[] array = (NoticMsg[]) o;
        // A destroyed service gets no field changes and no notification.
        if (!(service.destroyed)) {
            if (array != null && array.length > 0) {
                service.pendingNotice = null;
                NoticMsg noticMsg = array[0];
                service.noticMsg = noticMsg;
                PushStat.PushEventInfo paramPushEventInfo = new PushStat.PushEventInfo(noticMsg.getSource());
                // The stat carries the network type, whether the app is in the foreground and the
                // id of the notice just stored.
                paramPushEventInfo.network = NetworkUtil.getNetworkType(service);
                paramPushEventInfo.action = PushStat.PushAction.RECEIVED;
                paramPushEventInfo.appOpened = NewsApplication.getInstance().isAppInForground();
                paramPushEventInfo.msgId = service.noticMsg.getMsgId();
                StatEvent[] arrayOfStatEvent = new StatEvent[1];
                arrayOfStatEvent[0] = new PushStat(paramPushEventInfo);
                StatsDispatcher.submitFilteredStats(arrayOfStatEvent);
                // Shown only after the stat is submitted.
                service.showNotification(R.mipmap.pinpush_refresh_icon, false);
            }
        }
    }
}
