/*
 * Covers the ongoing news notification that PinPushService shows. Both tests swap in a
 * RemoteConfig with pin push set to 1 on the shared AppConfigManager and restore the old config
 * afterwards. A PENETRATE intent carrying a NoticMsg posts notification 10000001 as ongoing, with
 * a tap intent to NotificationActivity. CLOSE removes that notification. REFRESH fetches a notice
 * from the backend and pins its text in the notification's remote view.
 */
package com.xb.topnews.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import backend.BackendServer;
import backend.Wait;
import com.calvedor.app.AppConfigManager;
import com.calvedor.app.NewsApplication;
import com.calvedor.views.NotificationActivity;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.net.bean.RemoteConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A pin push shows an ongoing news notification; its refresh pins the backend's notice; the close action removes it. */
@RunWith(RobolectricTestRunner.class)
public class PinPushServiceTest {
    @Test
    public void penetrateShowsOngoingNoticeAndCloseRemovesIt() {
        // pinPush 1 is set on a new config so the service will pin; the manager is a process-wide
        // singleton, which is why its config is restored in finally.
        RemoteConfig config = new RemoteConfig();
        config.setPinPush(1);
        AppConfigManager configManager = AppConfigManager.getInstance(NewsApplication.getInstance());
        RemoteConfig before = configManager.config;
        configManager.config = config;
        try {
            showAndClose();
        } finally {
            configManager.config = before;
        }
    }

    @Test
    public void refreshPinsTheBackendsNotice() throws Exception {
        // Wait.registered returns the backend the refresh request will reach; it is stopped in
        // finally along with the config restore.
        BackendServer backend = Wait.registered();
        RemoteConfig config = new RemoteConfig();
        config.setPinPush(1);
        AppConfigManager configManager = AppConfigManager.getInstance(NewsApplication.getInstance());
        RemoteConfig before = configManager.config;
        configManager.config = config;
        try {
            PinPushService service = Robolectric.buildService(PinPushService.class).create().get();
            // the notification's refresh button
            service.onStartCommand(PinPushService.createIntent(service, PinPushService.PinAction.REFRESH), 0, 1);
            Context app = RuntimeEnvironment.getApplication();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The refresh finishes asynchronously, so the notification is polled for instead of
            // read once.
            Notification pinned = Wait.value(() -> shadowOf(nm).getNotification(10000001));
            assertNotNull("nothing pinned", pinned);
            // Applying the RemoteViews inflates the layout, so the text that was set can be read
            // from the R.id.text view.
            View shown = pinned.contentView.apply(app, null);
            // This headline comes from the backend's notice, not from anything the test passed in.
            assertEquals("Home team wins the derby 2-1", ((TextView) shown.findViewById(com.thtopnews.app.R.id.text)).getText().toString());
        } finally {
            configManager.config = before;
            backend.stop();
        }
    }

    /**
     * Shared by the pin-push test: shows a notification from a NoticMsg built here, checks its
     * flags and tap intent, then closes it.
     */
    private void showAndClose() {
        NoticMsg msg = new NoticMsg();
        msg.setMsgId("pin-1");
        msg.setText("Pinned headline");
        msg.setLink("https://news.example.com/pin.html");
        Context app = RuntimeEnvironment.getApplication();
        ServiceController<PinPushService> controller = Robolectric.buildService(PinPushService.class).create();
        PinPushService service = controller.get();

        Intent penetrate = PinPushService.createIntent(service, PinPushService.PinAction.PENETRATE);
        // The message travels under the "notify.noticmsg" extra, the key the service reads for
        // PENETRATE.
        penetrate.putExtra("notify.noticmsg", msg);
        service.onStartCommand(penetrate, 0, 1);
        // Idling lets any work the start command posted finish before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification pinned = shadowOf(nm).getNotification(10000001);
        assertNotNull(pinned);
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away, which is why a CLOSE
        // action is needed.
        assertTrue((pinned.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // getSavedIntent returns the intent inside the PendingIntent, which shows where a tap goes
        // without firing it.
        Intent tap = shadowOf(pinned.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent nests a Bundle under "extras", and its extra.notic_id is -100 instead of
        // the message's id.
        assertEquals(-100, tap.getBundleExtra("extras").getInt("extra.notic_id"));

        // CLOSE acts at once; no looper idle is needed before the check.
        service.onStartCommand(PinPushService.createIntent(service, PinPushService.PinAction.CLOSE), 0, 2);
        assertNull(shadowOf(nm).getNotification(10000001));
    }
}
