/*
 * Checks the keep-alive services under Robolectric. After a full splash start, a boot broadcast
 * must leave the watchdog job pending at the interval set in the remote config. Each onBind of the
 * push service must return a new binder that answers its own interface descriptor. The starter and
 * push services must run in the foreground with notifications on channels that exist in the
 * notification manager. Only the first test uses the local backend, and it stops it in a finally
 * block so a failed assertion does not leave the server running.
 */
package com.xb.topnews.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import backend.BackendServer;
import com.calvedor.views.SplashActivityTest;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keep-alive watchdog is scheduled after boot; binding the keep-alive push service gives a binder clients find under its descriptor. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /** From the start, the remote config's keep-alive interval reaches the watchdog: after boot its job is scheduled at that interval. */
    @Test
    public void bootSchedulesTheWatchdogAtTheConfiguredInterval() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            // The keep_live block goes into the store before launch(), so the config that the
            // start fetches already carries the 900000 ms value that the job check expects.
            backend.store.config.add("keep_live", JsonParser.parseString("{\"keep_live\": true, \"block_suspend_time\": 900000}").getAsJsonObject());
            assertNotNull(SplashActivityTest.launch());
            Context app = RuntimeEnvironment.getApplication();
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // The broadcast is delivered on the main looper, and idling it runs the receiver so
            // the job is scheduled before it is queried.
            shadowOf(Looper.getMainLooper()).idle();

            // getPendingJob returns null if nothing was scheduled under id 2, and the next
            // assertion reports that case.
            JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(2);
            assertNotNull("no watchdog job", job);
            // The interval must equal block_suspend_time exactly, so the value has to reach
            // JobInfo unchanged from the config.
            assertEquals(900000L, job.getIntervalMillis());
            assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void eachBindGivesAFreshBinderFoundByTheDescriptor() {
        // Only create() runs here, and onBind is then called directly, so each call returns
        // whatever the service builds for that call.
        PushService service = Robolectric.buildService(PushService.class).create().get();
        IBinder first = service.onBind(new Intent());
        assertNotNull(first.queryLocalInterface("com.xb.topnews.live.IPushService"));
        // The interface found under the descriptor must hand back this same binder, so the binder
        // itself serves the interface locally.
        assertSame(first, first.queryLocalInterface("com.xb.topnews.live.IPushService").asBinder());
        // A second onBind must not reuse the first binder.
        assertNotSame(first, service.onBind(new Intent()));
    }

    /** The starter service and the push service it starts go foreground with a notice on a channel that exists (Android 8 rejects one without). */
    @Test
    public void foregroundNoticesHaveAChannel() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppPPushService starter = Robolectric.buildService(AppPPushService.class).create().get();
        // The push service is started with action.start through startCommand. The starter is only
        // created, so its foreground notification must come from onCreate.
        AppPushService push = Robolectric.buildService(AppPushService.class, new Intent(app, AppPushService.class).setAction("action.start"))
                .create().startCommand(0, 1).get();
        for (Notification n : new Notification[]{shadowOf(starter).getLastForegroundNotification(), shadowOf(push).getLastForegroundNotification()}) {
            assertNotNull(n);
            assertNotNull("no channel", n.getChannelId());
            // A channel id alone passes the check above even if no channel was ever created.
            // getNotificationChannel returns null in that case, which fails here.
            assertNotNull("channel not created: " + n.getChannelId(), nm.getNotificationChannel(n.getChannelId()));
        }
    }
}
