/*
 * Robolectric tests that drive PushSender two ways: through the app's Firebase messaging service,
 * found from the manifest, or directly through getInstance().send. After idling the main looper,
 * each test reads the posted notifications from the shadow NotificationManager. Each test first
 * clears PushSender's static instance so the next getInstance builds it for the current test's
 * application. The checks cover the title and text, a tap intent that targets NotificationActivity
 * and carries the NoticMsg, the channel picked by the mute flag, and the FCM token stored under
 * "key.fcm.token".
 */
package app.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import app.media.Dispatcher;
import com.calvedor.views.NotificationActivity;
import com.xb.topnews.net.bean.NoticMsg;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A received push message is posted as a notification whose tap opens NotificationActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushSenderTest {
    /** A new process: no notifier bound to an earlier test's application (the JVM keeps statics). */
    private static void resetSender() throws Exception {
        // The field is looked up by name, so renaming PushSender's static field makes every test
        // here fail with NoSuchFieldException.
        java.lang.reflect.Field instance = PushSender.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first argument is null because the field is static; the second null empties it.
        instance.set(null, null);
    }

    /** Firebase hands a message to the manifest's messaging service, whose data is posted as a notification; a new token is kept for the registration. */
    @Test
    public void firebaseMessageIsPostedAndItsTokenKept() throws Exception {
        resetSender();
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so the service found is the manifest's own
        // messaging service and not one from another package.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertNotNull("no messaging service in the manifest", service);
        // The class comes from the manifest entry, so the test follows whichever service class the
        // manifest declares.
        Class<? extends Service> cls = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
        // These extras form the message's data payload; "news" is a JSON string whose content_id
        // must arrive as 5001 in the parcelled message's NoticNews.
        event.putExtra("from", "sender-69");
        event.putExtra("msg_id", "m-69");
        event.putExtra("type", "1");
        event.putExtra("title", "Firebase title");
        event.putExtra("text", "Firebase text");
        event.putExtra("news", "{\"content_id\": 5001}");
        // startCommand passes the intent to the service's onStartCommand with flags 0 and start id
        // 1.
        Robolectric.buildService(cls, event).create().startCommand(0, 1);
        // Runs the work queued on the main looper, so notifications posted from there exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Firebase title", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The tap PendingIntent's saved intent holds a Bundle under "extras", and its
        // "extra.notic_msg" entry is the parcelled NoticMsg.
        NoticMsg carried = shadowOf(posted.get(0).contentIntent).getSavedIntent().getBundleExtra("extras").getParcelable("extra.notic_msg");
        assertEquals("m-69", carried.getMsgId());
        assertEquals(5001L, carried.getNoticNews().getContentId());

        // A fresh service instance gets the token intent, and no looper idle follows, so the
        // preference must already be written when startCommand returns.
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-69");
        Robolectric.buildService(cls, token).create().startCommand(0, 2);
        assertEquals("token-69", Dispatcher.getStringPreference("key.fcm.token", ""));
    }

    /** A plain title that starts with a bracket is not JSON: the message is still posted, with that title. */
    @Test
    public void firebaseMessageWithABracketedTitleIsPosted() throws Exception {
        resetSender();
        Context app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        Class<? extends Service> cls = Class.forName(app.getPackageManager().resolveService(event, 0).serviceInfo.name).asSubclass(Service.class);
        event.putExtra("msg_id", "m-70");
        event.putExtra("type", "1");
        // A leading '[' could be mistaken for a JSON array; the assertion at 141 requires the
        // title to pass through unchanged.
        event.putExtra("title", "[Live] Match starts");
        event.putExtra("text", "Kick-off at 8pm");
        Robolectric.buildService(cls, event).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("[Live] Match starts", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /**
     * Sends a message directly and checks its text, where a tap leads and that its link survives
     * parcelling into the tap intent.
     */
    @Test
    public void postsTheMessageAsANotification() throws Exception {
        resetSender();
        NoticMsg msg = new NoticMsg();
        msg.setMsgId("m-1");
        msg.setTitle("Push title");
        msg.setText("Push text");
        msg.setLink("https://news.example.com/push.html");
        PushSender.getInstance().send(msg);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Push title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Push text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        NoticMsg carried = tap.getBundleExtra("extras").getParcelable("extra.notic_msg");
        assertNotNull(carried);
        assertEquals("https://news.example.com/push.html", carried.getLink());
    }

    /** A muted message without a channel of its own goes to the silent "_pmute" channel, an audible one to the default channel, which rings. */
    @Test
    public void mutedAndAudibleMessagesGoToTheirChannels() throws Exception {
        resetSender();
        NoticMsg muted = new NoticMsg();
        muted.setMsgId("m-mute");
        muted.setText("Quiet news");
        // A pmute of 1 marks the message muted; no channel is set, so PushSender has to pick one.
        muted.setPmute(1);
        PushSender.getInstance().send(muted);
        NoticMsg audible = new NoticMsg();
        audible.setMsgId("m-ring");
        audible.setText("Loud news");
        PushSender.getInstance().send(audible);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Both messages are sent before a single idle, so both are posted. The loop does not rely
        // on their order and tells them apart by their text.
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            boolean quiet = "Quiet news".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(quiet ? "default_pmute" : "default", n.getChannelId());
            // The muted channel has no sound and the default one has a sound, so the mute choice
            // is visible on the channel itself.
            assertEquals(quiet, nm.getNotificationChannel(n.getChannelId()).getSound() == null);
        }
    }
}
