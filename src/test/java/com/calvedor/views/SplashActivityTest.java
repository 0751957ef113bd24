package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import backend.Wait;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.xb.topnews.service.BackgroundService;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.BackendServer;

/** The splash registers the device with the backend, then opens the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the splash as the launcher does and returns the intent it starts next (null if none). */
    public static Intent launch() throws Exception {
        return launch(null);
    }

    /** As {@link #launch()}, the splash started by the given intent (a link from another app). */
    public static Intent launch(Intent intent) throws Exception {
        // a new process: no register or config request made yet (the JVM keeps statics between tests)
        app.common.AppLaunchManager.instance = null;
        app.account.UserApi.instance = null;
        deeplink.UserSession.appSettings = null;
        com.calvedor.app.ArticlePageState.instance = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    /** Runs the main looper (network calls run on real threads) until the condition holds. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    @Test
    public void registersThenOpensTheMainTabs() throws Exception {
        int users = backend.store.users.size();
        Intent next = launch();
        assertTrue(backend.store.users.size() > users);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A config that the scheduled refresh fetches after the main screen opened is applied (here its account sync), also when its domains give a host a flag that is no number. */
    @Test
    public void scheduledConfigIsApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the device lets the app set exact alarms
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, launch()).setup();
        // the config of the start armed the refresh alarm, which starts the background service
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent refresh = Wait.value(() -> alarms.getScheduledAlarms().stream().map(a -> shadowOf(a.operation).getSavedIntent())
                .filter(i -> BackgroundService.ACTION_FETCH_REMOTE_CONFIG.equals(i.getAction())).findFirst().orElse(null));
        assertNotNull("no refresh scheduled", refresh);
        JsonObject sync = new JsonObject();
        sync.addProperty("syncable", 1);
        sync.addProperty("poll_frequency", 3600);
        synchronized (backend.store) {
            backend.store.config.add("account_sync", sync);
            backend.store.config.add("domains", com.google.gson.JsonParser.parseString("{\"odd.example\": \"all\"}"));
        }
        Robolectric.buildService(BackgroundService.class, refresh).create().startCommand(0, 1);

        Account account = new Account(app.getString(R.string.app_name), app.getString(R.string.account_auth_type));
        assertTrue("config not applied", Wait.until(() -> ContentResolver.getPeriodicSyncs(account, app.getString(R.string.account_sync_authority)).size() == 1));
        main.pause().stop().destroy();
    }

    /** Once registered, the start joins the ad networks, so a network's rewarded video opens the SDK screen. */
    @Test
    public void startJoinsTheAdNetworks() throws Exception {
        ads.loader.AdFactory.factories.clear(); // the JVM keeps statics between tests
        assertNotNull(launch());
        Intent rewarded = app.ads2.AdConfigManager.createRewardedVideoIntent(org.robolectric.RuntimeEnvironment.getApplication(),
                "ad1", "task", "facebook", "placement1", false);
        assertNotNull("facebook not joined", rewarded);
        assertEquals(com.xb.topnews.rewardedvideo.activity.RewardedVideoAllianceActivity.class.getName(), rewarded.getComponent().getClassName());
    }
}
