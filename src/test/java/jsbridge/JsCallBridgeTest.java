/*
 * Sets one host's flag through the keyword-stats config and sends the same userId message twice,
 * from an unknown host and from that host. It reads the page's last loaded callback script to see
 * code 10 the first time and success the second.
 */
package jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import app.ads.AdHelper;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import weblevel.WebLevelUtils;

/** A page's bridge message runs a method that asks for a permission bit only when the page's host holds it. */
@RunWith(RobolectricTestRunner.class)
public class JsCallBridgeTest {
    /**
     * This host is given flag 1 in the test and removed again afterwards.
     */
    private static final String SITE = "trusted.example.org";

    public static final class UserIdProvider {
        @JsApiMethod(name = "userId", permission = WebLevelUtils.LEVEL_USER_ID)
        public void userId(JsCallMessage message) {
            message.tracker.track(ClickEvent.success(null));
        }
    }

    @After
    public void forgetSite() {
        ((java.util.HashMap<?, ?>) AdHelper.getKeywordStatsInstance().first).remove(SITE);
    }

    @Test
    public void methodWithPermissionRunsOnlyForPagesHoldingIt() {
        // the remote config's "domains" give this site's pages the user's id (flag 1)
        AdHelper.getKeywordStatsInstance().putLongsFromJson(JsonParser.parseString("{\"" + SITE + "\": 1}"));
        WebView page = new WebView(RuntimeEnvironment.getApplication());
        JsCallBridge bridge = new JsCallBridge(new UserIdProvider(), new JsInterfaceProcessor());
        String message = "{\"method\": \"userId\", \"callback\": \"onUser\"}";

        // The unknown host holds no flags, so the permission check fails and the page is answered
        // with code 10.
        bridge.dispatchBridgeCall(null, page, "https://unknown-site.net/page.html", message);
        // Callback scripts are posted to the main looper, so they must be run before the page is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onUser({\"code\":10,\"msg\":\"method not found.\"})", shadowOf(page).getLastLoadedUrl());

        // SITE holds flag 1, so userId runs and answers with code 0.
        bridge.dispatchBridgeCall(null, page, "https://" + SITE + "/page.html", message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onUser({\"code\":0,\"msg\":\"success\"})", shadowOf(page).getLastLoadedUrl());
    }
}
