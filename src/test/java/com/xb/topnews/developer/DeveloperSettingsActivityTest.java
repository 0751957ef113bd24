package com.xb.topnews.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import analytics.events.StatEvent;
import backend.BackendServer;
import backend.Wait;
import com.xb.topnews.statsevent.PushStat;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stats.StatsDispatcher;

/** Job 45: the developer screen switches the API server through its server dialog; later requests go there. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        DeveloperSettingsActivity.serverAddressCache = null;
        backend = BackendServer.start();
        // the app's own setting is what picks the server here, not the test's host property
        System.clearProperty(http.HttpClient.BACKEND_PROPERTY);
    }

    @After
    public void stopBackend() {
        backend.stop();
        DeveloperSettingsActivity.serverAddressCache = null;
        devconfig.DevConfig.developerMode = false;
    }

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
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        editTexts(dialog.getWindow().getDecorView(), fields);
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
        StatsDispatcher.sendEvents(new StatEvent[] {new PushStat(info)});
        Wait.until(() -> reached());
        assertTrue("the upload did not reach the entered server", reached());
    }

    private boolean reached() {
        return backend.store.events("/api/stat").toString().contains("dev-server-1");
    }
}
