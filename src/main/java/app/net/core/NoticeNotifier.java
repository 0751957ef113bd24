/*
 * Turns a pushed NoticMsg into a posted Android notification, first fetching a wide banner picture
 * when the message names a network URL. loadPictureAndNotify either hands the download to
 * ImageLoader with a NoticePictureCallback holding this notifier, the message and the icon, or
 * calls postNotice at once. postNotice records the entry in the pipeline's pendingNotices map, may
 * persist icon-less entries to shared preferences, builds the tap, dismiss and action
 * PendingIntents, sets up the channel (API 26+) and grouping (API 24+), raises the badge count and
 * posts. Both fields must be set before either method runs, because neither is null-checked.
 */
package app.net.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import badger.ShortcutBadger;
import com.facebook.imagepipeline.producers.ErrorRetryClickListener;
import com.thtopnews.app.R;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.fcm.NotificationDeleteReceiver;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.net.bean.RemoteConfig;
import com.calvedor.views.NotificationActivity;
import app.dispatch3.ImageLoader;
import interstitial.BadgeCounter;
import app.keepalive.KeepLiveManager;
import prefs.SharedPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import badger.ShortcutBadgeException;

public final class NoticeNotifier {
    /**
     * Supplies resources, string lookups, the notification service and the context for every
     * Intent and PendingIntent.
     */
    public Context context;
    /**
     * Holds the shared pendingNotices map, the persistEnabled switch and the persister that
     * postNotice uses.
     */
    public ErrorRetryClickListener pipeline;

    static {
        String[] models = {"k012", "asus_t00j", "rk312x", "asus_t00f",
                "rockchip", "kara box k1", "im-a890s", "rk3128",
                "asus_t00g", "rk3128_smart_big", "karaoke box", "txcz-sdk"};
        new HashSet<>(Arrays.asList(models));
    }

    public final void loadPictureAndNotify(NoticMsg msg, final Bitmap largeIcon) {
        String pictureUrl = msg.getPicture();
        // URLUtil.isNetworkUrl accepts only http and https URLs and returns false for null or
        // empty, so any other picture value posts at once with a text-only style.
        if (URLUtil.isNetworkUrl(pictureUrl)) {
            final Context ctx = context;
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // Height is the screen width divided by 1.79 and truncated, e.g. 1080 px wide gives
            // (int)(603.35) = 603 px.
            int height = (int)(width / 1.79);
            ImageLoader.loadImage(ctx, pictureUrl, width, height, new NoticePictureCallback(this, msg, largeIcon));
        } else {
            postNotice(msg, largeIcon, null);
        }
    }

    /**
     * A null largeIcon means the launcher icon is shown and the entry may be persisted; a null
     * notificPicture selects the expanded-text style instead of the big-picture style.
     */
    public final void postNotice(NoticMsg msg, Bitmap largeIcon, Bitmap notificPicture) {
        // The id is the current time in milliseconds cast to int, so only the low 32 bits survive
        // and it may be negative. Two posts in the same millisecond share an id, and the later one
        // replaces the earlier both in the map and in the tray.
        int noticId = (int) System.currentTimeMillis();

        // 放入内存管理
        ErrorRetryClickListener memMgr = pipeline;
        long insertTime = System.currentTimeMillis();
        NoticeEntry insertedNoticEntry = new NoticeEntry();
        insertedNoticEntry.id = noticId;
        insertedNoticEntry.msg = msg;
        insertedNoticEntry.bitmap = largeIcon;
        insertedNoticEntry.time = insertTime;
        ((HashMap) memMgr.pendingNotices).put(noticId, insertedNoticEntry);
        if (memMgr.persistEnabled) {
            NoticePersister persister = (NoticePersister) memMgr.persister;
            // Nothing is written when a large icon was passed. The new entry is already in the
            // map, so its JSON is added twice, but the set keeps one copy because the strings are
            // equal.
            if (largeIcon == null) {
                try {
                    String json = NoticePersister.gson.toJson(insertedNoticEntry);
                    HashSet<String> set = new HashSet<>();
                    set.add(json);
                    for (Object pending : ((HashMap) memMgr.pendingNotices).values()) {
                        if (((NoticeEntry) pending).bitmap == null) {
                            set.add(NoticePersister.gson.toJson(pending));
                        }
                    }
                    // The stored set holds every pending entry without a large icon, so earlier
                    // persisted posts are kept under this key.
                    SharedPrefs.getInstance(persister.context).putStringSet("key.persisted_notifies", set);
                } catch (Exception e) {
                }
            }
        }

        // 推送消息转至新会话
        Context ctx = context;
        Intent i = NotificationActivity.createIntent(ctx, noticId, msg);
        i.putExtra("extra.notic_id", noticId);
        // The request code comes from the message id's hash, else from the news item's content id
        // cast to int, else from the current time. PendingIntents that differ only in extras are
        // treated as equal by the system, so distinct codes keep different messages from sharing
        // one.
        int requestCode;
        if (msg.getMsgId() != null) {
            requestCode = msg.getMsgId().hashCode();
        } else {
            requestCode = (int) (msg.getNoticNews() != null ? msg.getNoticNews().getContentId() : System.currentTimeMillis());
        }
        PendingIntent pendingIntent;
        // From API 31 each PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; older releases use FLAG_ONE_SHOT, which lets the intent fire only once.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent =  PendingIntent.getActivity(ctx, requestCode, i, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent =  PendingIntent.getActivity(ctx, requestCode, i, PendingIntent.FLAG_ONE_SHOT);
        }

        // The dismiss broadcast carries the id and the whole message to
        // NotificationDeleteReceiver.
        Intent deleteIntent = new Intent(ctx, NotificationDeleteReceiver.class);
        deleteIntent.putExtra("extra.notic_id", noticId);
        deleteIntent.putExtra("extra.notic_msg", msg);
        PendingIntent deletePendingIntent;
        if (Build.VERSION.SDK_INT >= 31) {
            // Offsets +1, +2 and +3 on the request code keep the dismiss, "nointerest" and "open"
            // intents of one message apart from its tap intent.
            deletePendingIntent = PendingIntent.getBroadcast(
                    ctx, requestCode + 1, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
        }else {
            deletePendingIntent = PendingIntent.getBroadcast(
                    ctx, requestCode + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (largeIcon == null) {
            // 兜底策略，加载应用图标
            largeIcon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
        }

        // An empty title becomes null, so the notification shows no title line.
        String title = TextUtils.isEmpty(msg.getTitle())? null : msg.getTitle();
        // Priority 2 is NotificationCompat's PRIORITY_MAX, auto-cancel removes the notification
        // once tapped, and the channel id is attached later, only on API 26+.
        NotificationCompat.Builder notificBuilder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(R.mipmap.ic_notification_silhouette)
                .setLargeIcon(largeIcon)
                .setColor(Color.parseColor("#fc6901"))
                .setContentTitle(title)
                .setContentText(msg.getText())
                .setTicker(msg.getText())
                .setPriority(2)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setDeleteIntent(deletePendingIntent)
                .setContentIntent(pendingIntent);

        // Each action with a non-empty name becomes a button. "nointerest" sends a broadcast to
        // the dismiss receiver and "open" opens the same activity as a tap, both tagged with
        // extra.click_action; any other name yields a button with a null PendingIntent.
        NoticMsg.NoticAction[] actions = msg.getActions();
        if (actions != null) {
            for (NoticMsg.NoticAction action : actions) {
                if (!TextUtils.isEmpty(action.getName())) {
                    PendingIntent actionPendingIntent = null;
                    String name = action.getName();
                    if (TextUtils.equals("nointerest", name)) {
                        Intent noInterestIntent = new Intent(ctx, NotificationDeleteReceiver.class);
                        noInterestIntent.putExtra("extra.notic_id", noticId);
                        noInterestIntent.putExtra("extra.notic_msg", msg);
                        noInterestIntent.putExtra("extra.click_action", name);
                        if (Build.VERSION.SDK_INT >= 31) {
                            actionPendingIntent = PendingIntent.getBroadcast(ctx, requestCode + 2, noInterestIntent, PendingIntent.FLAG_IMMUTABLE);
                        }else {
                            actionPendingIntent = PendingIntent.getBroadcast(ctx, requestCode + 2, noInterestIntent, PendingIntent.FLAG_ONE_SHOT);
                        }
                    } else if (TextUtils.equals("open", name)) {
                        Intent defaultActionIntent = NotificationActivity.createIntent(ctx, noticId, msg);
                        defaultActionIntent.putExtra("extra.notic_id", noticId);
                        defaultActionIntent.putExtra("extra.click_action", name);
                        if (Build.VERSION.SDK_INT >= 31) {
                            actionPendingIntent = PendingIntent.getActivity(ctx, requestCode + 3, defaultActionIntent, PendingIntent.FLAG_IMMUTABLE);
                        }else {
                            actionPendingIntent = PendingIntent.getActivity(ctx, requestCode + 3, defaultActionIntent, PendingIntent.FLAG_ONE_SHOT);
                        }
                    }
                    // Icon resource 0 means the button has no icon.
                    NotificationCompat.Action notificAction = new NotificationCompat.Action(0, action.getTitle(), actionPendingIntent);
                    notificBuilder.addAction(notificAction);
                }
            }
        }

        String model = Build.MODEL;
        if (model != null) {
            model = model.toLowerCase();
        }
        // With a downloaded picture the expanded view shows it with the text as summary; without
        // one the full text is shown expanded.
        if (notificPicture != null) {
            notificBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(notificPicture)
                    .setSummaryText(msg.getText())
            );
        } else {
            notificBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getText()));
        }

        NotificationManager notificManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channelId = msg.getChannelId();
            String channelName = msg.getChannelName();
            String channelDesc = msg.getChannelDesc();
            // Only a pmute value of 1 turns on mute mode; any other value uses the normal channel.
            boolean muteMode = msg.getPmute() == 1;
            if (TextUtils.isEmpty(channelId)) {
                // With mute mode on, the "_pmute" suffix is appended; with it off, the plain
                // default channel id is used.
                if (muteMode) {
                    channelId = ctx.getString(R.string.default_notification_channel_id) + "_pmute";
                } else {
                    channelId = ctx.getString(R.string.default_notification_channel_id);
                }
            }
            // A missing name or description falls back to the app's default string resources.
            if (TextUtils.isEmpty(channelName)) {
                channelName = ctx.getString(R.string.default_notification_channel_name);
            }
            if (TextUtils.isEmpty(channelDesc)) {
                channelDesc = ctx.getString(R.string.default_notification_channel_description);
            }
            NotificationChannel channel;
            // The channel is built, described and configured before createNotificationChannel.
            // Posting again with an existing channel id registers it again rather than creating a
            // second channel.
            if (muteMode) {
                channel = NotifyChannels.createMutedChannel(channelId, channelName);
            } else {
                channel = NotifyChannels.createChannel(channelId, channelName);
            }
            if (!TextUtils.isEmpty(channelDesc)) {
                channel.setDescription(channelDesc);
            }
            NotifyChannels.configureChannel(channel);
            NotifyChannels.applyChannelPolicy(channel);
            notificManager.createNotificationChannel(channel);
            notificBuilder.setChannelId(channelId);
        }

        // Grouping needs API 24+ and a non-empty group. "sole" puts the notice in the fixed group
        // "group" with no summary and no count check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && !TextUtils.isEmpty(msg.getGroup())) {
            if (msg.getGroup().equals("sole")) {
                notificBuilder.setGroup("group").setGroupSummary(false);
            } else {
                // The count of existing notices decides whether to post a summary or to trim the
                // group.
                int group_count = GroupUtils.countGroupNotices(ctx, msg.getGroup());
                // The cap defaults to 3 unless the remote notification config gives one; a cap of
                // 0 turns trimming off.
                int alert_count = 3;
                RemoteConfig config = AppConfigManager.getInstance(ctx).config;
                if (config != null && config.getNotificationConfig() != null) {
                    alert_count = config.getNotificationConfig().getMaxCount();
                }
                // The first notice in a group also posts a summary, using the group name's hash as
                // its id, so each later summary for that group replaces the last. For example,
                // with a cap of 3 and 4 notices already present, trimGroup is called with 3.
                if (group_count == 0) {
                    // 创建聚合notification
                    NotificationCompat.Builder groupBuilder = new NotificationCompat.Builder(ctx)
                            .setSmallIcon(R.mipmap.ic_notification)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setGroup(msg.getGroup())
                            .setGroupSummary(true);
                    // On API 26+ the summary must carry the same channel id, or it is not shown.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        groupBuilder.setChannelId(channelId);
                    }
                    Notification groupNotific = groupBuilder.build();
                    notificManager.notify(msg.getGroup().hashCode(), groupNotific);
                } else if (alert_count != 0 && group_count > alert_count) {
                    // 超出上限时清理组内通知
                    GroupUtils.trimGroup(ctx, alert_count, msg.getGroup());
                }
                notificBuilder.setGroup(msg.getGroup()).setGroupSummary(false);
            }
        }

        Notification notification = notificBuilder.build();

        // The shared badge count grows by one for every post; it is not reset here.
        BadgeCounter.getInstance().count += 1;
        LinkedList badgers = ShortcutBadger.BADGERS;
        // 小米机型通过反射设置角标数量
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                // Failures in this reflective lookup are ignored, so other manufacturers' builds
                // and changed framework fields do not stop the post.
                Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class)
                        .invoke(extraNotification, BadgeCounter.getInstance().count);
            } catch (Exception e) {
            }
        }

        try {
            // A badge failure is ignored and the notification is still posted.
            ShortcutBadger.applyCountOrThrow(ctx, BadgeCounter.getInstance().count);
        } catch (ShortcutBadgeException e) {

        }

        // The notification is posted under the same id used as the pendingNotices key and placed
        // in the tap and dismiss intents.
        notificManager.notify(noticId, notification);

        // On Oppo devices with keep-alive enabled, a heartbeat is sent only while the screen is
        // off.
        if (KeepLiveManager.getInstance().config.enabled && KeepLiveManager.isOppoDevice()) {
            if (!KeepLiveManager.getInstance().screenOn) {
                KeepLiveManager.sendHeartbeat();
            }
        }
    }
}
