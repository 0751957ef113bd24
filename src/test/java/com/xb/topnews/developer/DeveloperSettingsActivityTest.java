/*
 * Covers DeveloperSettingsActivity's server switch and the settings screen's hidden Debug path.
 * Setup clears the cached server address and the backend property, so only the app's own setting
 * chooses the server, and teardown clears the cache and developer mode. The first test fills the
 * server dialog's two fields with the backend's host and port, saves, sends a push statistic and
 * polls the store for it. The second launches the app through SplashActivityTest, forces a remote
 * config that turns on advanced tools, opens the service check through Debug and waits for its
 * summary.
 */
package com.xb.topnews.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import analytics.events.StatEvent;
import backend.BackendServer;
import backend.Wait;
import com.thtopnews.app.R;
import com.xb.topnews.debug.CheckServiceActivity;
import com.xb.topnews.statsevent.PushStat;
import com.xb.topnews.views.other.SettingsActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stats.StatsDispatcher;

/** The developer screen switches the API server through its server dialog; later requests go there; the Debug button checks the API hosts. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The address cache is static, so an address saved by another test could otherwise decide
        // where requests go.
        DeveloperSettingsActivity.serverAddressCache = null;
        backend = BackendServer.start();
        // the app's own setting is what picks the server here, not the test's host property
        System.clearProperty(http.HttpClient.BACKEND_PROPERTY);
    }

    @After
    public void stopBackend() {
        backend.stop();
        DeveloperSettingsActivity.serverAddressCache = null;
        // Opening the screen turns developer mode on, so it is reset here to keep later tests out
        // of it.
        devconfig.DevConfig.developerMode = false;
    }

    /**
     * Walks the view tree depth-first and collects EditTexts in child order without looking inside
     * them, so the first field found is the host and the second the port.
     */
    private static void editTexts(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void serverDialogPointsRequestsAtTheEnteredServer() throws Exception {
        DeveloperSettingsActivity activity = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        assertTrue(devconfig.DevConfig.developerMode); // opening the screen turns developer mode on

        Preference server = activity.findPreference("developer_server");
        server.getOnPreferenceClickListener().onPreferenceClick(server); // the user taps "Server"
        // Pending fragment transactions are run so that a dialog shown as a fragment exists before
        // the latest dialog is looked up.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        editTexts(dialog.getWindow().getDecorView(), fields);
        // The dialog must hold exactly two fields: host first, then port.
        assertEquals(2, fields.size());
        fields.get(0).setText("127.0.0.1");
        fields.get(1).setText(String.valueOf(backend.port()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("127.0.0.1:" + backend.port(), server.getSummary().toString());
        assertFalse(dialog.isShowing());

        // a statistics upload now reaches that server
        PushStat.PushEventInfo info = new PushStat.PushEventInfo(PushStat.PushSource.FIREBASE);
        info.action = PushStat.PushAction.RECEIVED;
        info.msgId = "dev-server-1";
        // The upload is asynchronous: Wait.until polls for it, and the assertion repeats the check
        // so it can fail with a message.
        StatsDispatcher.sendEvents(new StatEvent[] {new PushStat(info)});
        Wait.until(() -> reached());
        assertTrue("the upload did not reach the entered server", reached());
    }

    private boolean reached() {
        // Any stat event whose text contains the msgId set above counts as having arrived.
        return backend.store.events("/api/stat").toString().contains("dev-server-1");
    }

    /** The build info's Debug button (advanced tools on) opens the service check, which calls each API host's echo endpoint and shows the counts. */
    @Test
    public void debugButtonChecksEveryApiHost() throws Exception {
        // The property is set before launch so the app starts with the backend's hosts.
        System.setProperty(http.HttpClient.BACKEND_PROPERTY, backend.baseUrl()); // the hosts as the app starts with them
        assertNotNull(com.calvedor.views.SplashActivityTest.launch());
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.calvedor.app.AppConfigManager config = com.calvedor.app.AppConfigManager.getInstance(context);
        // The stored config is kept so the finally block can put it back, and the forced config
        // does not outlive this test.
        com.xb.topnews.net.bean.RemoteConfig stored = config.config;
        config.config = app.image.GsonHolder.gson.fromJson("{\"advanced_tools\": {\"enabled\": true}}",
                com.xb.topnews.net.bean.RemoteConfig.class); // the remote config turns the advanced tools on
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                    new Intent(context, SettingsActivity.class)).setup().get();
            // Eight taps in a row on the version row bring up the build info dialog that is read
            // next.
            for (int i = 0; i < 8; i++) {
                settings.findViewById(R.id.version).performClick(); // quick taps on the version row
            }
            androidx.appcompat.app.AlertDialog info = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            info.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // "Debug"
            shadowOf(Looper.getMainLooper()).idle();
            Intent check;
            // Skips other started intents, including those with no component, until the
            // CheckServiceActivity one is found or none are left, which leaves null.
            do {
                check = shadowOf(settings).getNextStartedActivity();
            } while (check != null && (check.getComponent() == null
                    || !CheckServiceActivity.class.getName().equals(check.getComponent().getClassName())));
            assertNotNull("the service check did not open", check);

            CheckServiceActivity screen = Robolectric.buildActivity(CheckServiceActivity.class, check).setup().get();
            // Every host in HOST_KEYS must succeed; with three keys, for example, the text must
            // contain "success : 3 , fail : 0".
            int hosts = http.HttpClient.HOST_KEYS.length;
            assertTrue(screen.mTvText.getText().toString(), Wait.until(() -> screen.mTvText.getText().toString()
                    .contains("success : " + hosts + " , fail : 0")));
            // The rec host's echo URL, built with AppSettings' API suffix, must be listed followed
            // by "success".
            assertTrue(screen.mTvText.getText().toString().contains("https://rec" + app.config.AppSettings.getApiSuffix() + "/xb/echo\nsuccess\n"));
        } finally {
            config.config = stored;
        }
    }
}
