package app.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.calvedor.views.NotificationActivity;
import com.xb.topnews.net.bean.NoticMsg;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 69: a received push message is posted as a notification whose tap opens NotificationActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushSenderTest {
    @Test
    public void postsTheMessageAsANotification() throws Exception {
        // a new process: no notifier bound to an earlier test's application (the JVM keeps statics)
        java.lang.reflect.Field instance = PushSender.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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
}
