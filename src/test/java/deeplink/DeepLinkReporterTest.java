/*
 * Saves a deferred AppsFlyer deep-link event through DeepLinkReporter and reads the raw value from
 * the single-process preferences. It checks that the campaign value is not stored as plain text
 * and that the deferred count is 1. It then calls UserApi.reportDeferredDeepLinks and waits for
 * the local backend to record a report_deeplink request. The recorded body must carry the given
 * AppsFlyer id, the source name in lower case and the original data.
 */
package deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import app.account.UserApi;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xb.usermanager.bean.reportevent.DeepLinkEvent;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A deferred deep-link event is kept AES-encrypted and reported from there to /v1/users/report_deeplink. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkReporterTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Cleared in both setup and teardown, so no test sees an instance bound to an earlier
        // test's application.
        DeepLinkReporter.instance = null; // it keeps the application of its first use
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
        DeepLinkReporter.instance = null;
    }

    @Test
    public void savedEventIsEncryptedThenReported() throws Exception {
        DeepLinkEvent event = new DeepLinkEvent();
        event.setSource(DeepLinkEvent.Source.APPS_FLYER);
        event.setData(JsonParser.parseString("{\"deep_link_value\": \"campaign-42\"}"));
        DeepLinkReporter.getInstance().saveDeferredEvent(event);

        // The value is read under this exact file name and key, so renaming either makes it null
        // and fails the check below.
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE)
                .getString("key.defer_deeplink_eventappsflyer", null);
        assertNotNull(kept);
        assertFalse(kept, kept.contains("campaign-42")); // not kept in plain text
        assertEquals(Integer.valueOf(1), DeepLinkReporter.getInstance().getDeferredCount());

        UserApi.reportDeferredDeepLinks("af-uid-1"); // as the app does when it goes to the background
        // The wait covers a report that reaches the backend after the call returns. A timeout
        // leaves the list empty and fails the next check.
        Wait.until(() -> !backend.store.events("/v1/users/report_deeplink").isEmpty());
        List<JsonObject> reports = backend.store.events("/v1/users/report_deeplink");
        assertFalse(reports.isEmpty());
        // Each recorded event holds the request's JSON under body. Its data must come back as the
        // original object, decrypted, with campaign-42 readable again.
        JsonObject body = reports.get(0).getAsJsonObject("body");
        assertEquals("af-uid-1", body.get("appsflyer_id").getAsString());
        assertEquals("appsflyer", body.get("source").getAsString());
        assertEquals("campaign-42", body.getAsJsonObject("data").get("deep_link_value").getAsString());
    }
}
