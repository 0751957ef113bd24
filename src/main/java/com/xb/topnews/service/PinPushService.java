/*
 * Keeps one pinned, ongoing notification (id 10000001) showing a pushed message, driven by start
 * intents whose "notify.action" extra names a PinAction. SHOW and REFRESH post a refresh request
 * whose reply goes to a PushNoticeCallback that holds this service; PENETRATE pins the NoticMsg
 * carried in the intent; CLOSE cancels the notification and clears state. The current message
 * lives in noticMsg and its optional picture in picBitmap, and buildNotification reads both. The
 * notification's close and refresh buttons start this same service with CLOSE and REFRESH. Nothing
 * happens below Android N, or unless the remote config's pin push flag is 1.
 */
package com.xb.topnews.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.facebook.appevents.MultiRoleHolder;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.net.bean.RemoteConfig;
import com.calvedor.views.NotificationActivity;

import app.image.GsonHolder;

import app.dispatch3.ImageLoader;

import app.image4.DispatchTask;

import app.net.core.PushSender;

import app.background.PushNoticeCallback;

import http.HttpClient;

public class PinPushService extends Service {
    public static final int NONE = 0;
    /**
     * Becomes true once onDestroy runs; it is never reset.
     */
    public boolean destroyed;
    /**
     * Each value string is what createIntent stores under "notify.action" and what onStartCommand
     * matches against, so the strings must stay unique.
     */
    public enum PinAction {
        SHOW("show"),
        PENETRATE("penetrate"),
        REFRESH("refresh"),
        CLOSE("close");
        public final String value;

        PinAction(String value) {
            this.value = value;
        }

    }

    public PinPushService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Fetched lazily, both in the CLOSE branch and in showNotification, so either path may be the
     * first to use it.
     */
    public NotificationManager notificationManager;

    /**
     * The message shown in the pinned notification, or null when none is pinned. While it is
     * non-null, PENETRATE forwards new messages instead of replacing this one.
     */
    public NoticMsg noticMsg;

    /**
     * A notice waiting to be pinned; a refresh result that brings a new message clears it.
     */
    public NoticMsg pendingNotice;

    /**
     * When non-null, buildNotification uses the layout with a picture. It is cleared on CLOSE and
     * when the message has no network picture URL.
     */
    public Bitmap picBitmap;

    @Override
    public final void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Only the action string is attached; callers add any further extras, such as
     * "notify.noticmsg" for PENETRATE.
     */
    public static Intent createIntent(ContextWrapper ctx, PinAction action) {
        Intent intent = new Intent(ctx, PinPushService.class);
        intent.putExtra("notify.action", action.value);
        return intent;
    }


    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Each start below Android N stops the service at once and ignores the intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        RemoteConfig remoteConfig = AppConfigManager.getInstance(NewsApplication.getInstance()).config;
        // Pin push runs only when the config exists and getPinPush() is exactly 1; a null intent,
        // as on a restart, also stops the service.
        if (remoteConfig == null || remoteConfig.getPinPush() != 1 || intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // An absent or unknown action string leaves action null, so the intent is ignored but the
        // service keeps running.
        PinAction action = null;
        String str = intent.getStringExtra("notify.action");
        if (PinAction.SHOW.value.equals(str)) {
            action = PinAction.SHOW;
        } else if (PinAction.REFRESH.value.equals(str)) {
            action = PinAction.REFRESH;
        } else if (PinAction.CLOSE.value.equals(str)) {
            action = PinAction.CLOSE;
        } else if (PinAction.PENETRATE.value.equals(str)) {
            action = PinAction.PENETRATE;
        }
        if (action != null) {
            switch (action) {
                case SHOW:
                    requestRefresh();
                    break;
                case PENETRATE:
                    NoticMsg parcelableExtra = intent.getParcelableExtra("notify.noticmsg");
                    if (parcelableExtra != null) {
                        // A message is already pinned, so the newcomer gets ongoing set to 0 and
                        // is handed to PushSender as a normal push rather than displacing the
                        // pinned one.
                        if (noticMsg != null) {
                            parcelableExtra.setOngoingV4(0);
                            PushSender.getInstance().send(parcelableExtra);
                        } else {
                            noticMsg = parcelableExtra;
                            // Passing false lets showNotification load the message's picture
                            // before showing it.
                            showNotification(R.mipmap.pinpush_refresh_icon, false);
                        }
                    }

                    break;
                case REFRESH:
                    if (noticMsg != null) {
                        // Redraws at once with the second refresh icon and keeps the current
                        // bitmap (true skips any image load), then fetches new content.
                        showNotification(R.mipmap.pinpush_refresh_icon2, true);
                    }
                    requestRefresh();
                    break;
                case CLOSE:
                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) NewsApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    // Uses the same id that showNotification posts under, so this removes the
                    // pinned notification.
                    notificationManager.cancel(10000001);
                    noticMsg = null;
                    picBitmap = null;
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts the task's JSON body to the URL built from "push" and "/v1/pin_refresh". The reply is
     * parsed by a GsonHolder given NoticMsg[] and the key "data", and it reaches this service only
     * through the PushNoticeCallback.
     */
    public final void requestRefresh() {
        PushNoticeCallback router = new PushNoticeCallback(this);
        DispatchTask task = new DispatchTask(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "push", "/v1/pin_refresh"));
        HttpClient.post((String) task.first, task.toJsonObject().toString(), new GsonHolder(NoticMsg[].class, new String[]{"data"}), router);
    }

    /**
     * Returns null when no message is pinned; callers check for null before notifying.
     */
    public final Notification buildNotification(int resId) {
        if (noticMsg == null) {
            return null;
        }
        RemoteViews pinNotifyViews = null;
        if (picBitmap != null) {
            pinNotifyViews = new RemoteViews(NewsApplication.getInstance().getPackageName(), R.layout.layout_pin_push_notification_with_pic);
            pinNotifyViews.setImageViewBitmap(R.id.icon, picBitmap);
        } else {
            pinNotifyViews = new RemoteViews(NewsApplication.getInstance().getPackageName(), R.layout.layout_pin_push_notification);
        }
        // resId picks which refresh icon is drawn, for example pinpush_refresh_icon on first show
        // and pinpush_refresh_icon2 after a refresh tap.
        pinNotifyViews.setImageViewResource(R.id.refresh_icon, resId);
        pinNotifyViews.setTextViewText(R.id.text, noticMsg.getText());
        PendingIntent pendingIntent1 = null;
        PendingIntent pendingIntent2 = null;

        // From Android S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there. Request codes 1 and 0 keep the close and refresh PendingIntents apart, because
        // their intents differ only in extras, which PendingIntent matching ignores.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent2 = PendingIntent.getService(NewsApplication.getInstance(), 1, createIntent(this, PinAction.CLOSE), PendingIntent.FLAG_IMMUTABLE);
            pinNotifyViews.setOnClickPendingIntent(R.id.close_icon, pendingIntent2);
            pendingIntent2 = PendingIntent.getService(NewsApplication.getInstance(), 0, createIntent(this, PinAction.REFRESH), PendingIntent.FLAG_IMMUTABLE);
            pinNotifyViews.setOnClickPendingIntent(R.id.refresh_icon, pendingIntent2);
        } else {
            pendingIntent2 = PendingIntent.getService(NewsApplication.getInstance(), 1, createIntent(this, PinAction.CLOSE), PendingIntent.FLAG_ONE_SHOT);
            pinNotifyViews.setOnClickPendingIntent(R.id.close_icon, pendingIntent2);
            pendingIntent2 = PendingIntent.getService(NewsApplication.getInstance(), 0, createIntent(this, PinAction.REFRESH), PendingIntent.FLAG_ONE_SHOT);
            pinNotifyViews.setOnClickPendingIntent(R.id.refresh_icon, pendingIntent2);
        }
        Intent intent = NotificationActivity.createIntent(PinPushService.this, -100, noticMsg);
        // The request code comes from the hash of msgId, else the news content id, else the
        // current time in millis, cast to int so only the low 32 bits remain. It lets each message
        // get its own content PendingIntent instead of reusing an older one.
        int postId = 0;
        if (noticMsg.getMsgId() != null) {
            postId = noticMsg.getMsgId().hashCode();
        } else {
            postId = (int) (noticMsg.getNoticNews() != null ? noticMsg.getNoticNews().getContentId() : System.currentTimeMillis());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent1 = PendingIntent.getActivity(PinPushService.this, postId, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent1 = PendingIntent.getActivity(PinPushService.this, postId, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        Notification.Builder builder = new Notification.Builder(NewsApplication.getInstance())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MAX)
                .setCustomContentView(pinNotifyViews)
                .setContentIntent(pendingIntent1)
                .setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            retrofit2.AndroidApiCompat.ރ(builder);
        }

        Notification notification = builder.build();

        return notification;
    }

    /**
     * With pushPic false and a network picture URL, the picture is loaded asynchronously at a
     * quarter of the screen width by width/1.33 (1080 px gives 270 by 203) and handed to a
     * MultiRoleHolder with resId; nothing is posted here on that path. noticMsg must be non-null
     * on entry.
     */
    public final void showNotification(int resId, boolean pushPic) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) NewsApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // From Android O on, a channel must exist before notify; creating it again on every call
        // is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = retrofit2.AndroidApiCompat.Ϳ();
            notificationManager.createNotificationChannel(channel);
        }
        if (!pushPic) {
            if (URLUtil.isNetworkUrl(noticMsg.getPicture())) {
                int w = getResources().getDisplayMetrics().widthPixels / 4;
                ImageLoader.load(this, noticMsg.getPicture(), w, (int) (w / 1.33), new MultiRoleHolder(this, resId));
            } else {
                // Drops any picture from an earlier message so the plain layout is used.
                this.picBitmap = null;
                if (buildNotification(resId) != null) {
                    notificationManager.notify(10000001, buildNotification(resId));
                }
            }
        } else {
            // Reuses whatever picBitmap already holds, so a refresh keeps the current picture.
            if (buildNotification(resId) != null) {
                notificationManager.notify(10000001, buildNotification(resId));
            }
        }
    }

}
