/*
 * Connects the two sides of WebViewService's binder. A WebViewServiceProxy is pointed at the
 * binder from onBind and registers a PageCallback. WebViewService.remote then holds that callback,
 * and a JsEvent posted to ActivityRegistry reaches it as a callJs call. After proxy.connect drops
 * the callback, remote is null and later events are not delivered. remote is static, so it is
 * reset after every test.
 */
package com.xb.topnews.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.dispatch5.ActivityRegistry;
import app.events.JsEvent;
import com.calvedor.app.WebViewCallbackStub;
import com.calvedor.app.WebViewServiceProxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The web-view process registers its callback through the service binder and then gets the main process's JS events. */
@RunWith(RobolectricTestRunner.class)
public class WebViewServiceTest {
    /**
     * Kept as a field so that it can be destroyed after the test even when an assertion fails.
     */
    private ServiceController<WebViewService> service;

    /** The web-view process's side: records the JS calls it is asked to make. */
    static final class PageCallback extends WebViewCallbackStub {
        /**
         * Each entry is the JS name and its data joined by a space, which lets one list equality
         * check both.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Events, install checks and interstitials are not used in these tests, so those overrides
         * do nothing or return null.
         */
        @Override
        public void sendEvent(String eventJson) {
        }

        @Override
        public void checkInstalled(int offerId, int maxAge, String pkgName, String dplink) {
        }

        @Override
        public void callJs(String name, String data, int flags) {
            calls.add(name + " " + data);
        }

        @Override
        public Intent getInterstitialIntent(String source, String placement, String from) {
            return null;
        }
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
        // remote is static and outlives the service, so it is cleared by hand to keep later tests
        // from seeing this callback.
        WebViewService.remote = null;
    }

    @Test
    public void registeredCallbackGetsJsEventsUntilDisconnected() throws Exception {
        service = Robolectric.buildService(WebViewService.class).create();
        WebViewServiceProxy proxy = new WebViewServiceProxy();
        // The proxy is given the binder directly instead of binding through the system, so all
        // calls run in the same thread.
        proxy.remote = service.get().onBind(new Intent(RuntimeEnvironment.getApplication(), WebViewService.class));
        PageCallback page = new PageCallback();

        proxy.registerCallback(page);
        // Registering stores this exact callback object in the service's static field.
        assertSame(page, WebViewService.remote);
        // The event is only delivered once the main looper runs, which the idle below does.
        ActivityRegistry.get().post(new JsEvent(true, true));
        shadowOf(Looper.getMainLooper()).idle();
        // JsEvent(true, true) becomes an onArticleReadFinished call with {"success":true}.
        assertEquals(List.of("onArticleReadFinished {\"success\":true}"), page.calls);

        proxy.connect(); // code 2: the web-view process lets go of its callback
        assertNull(WebViewService.remote);
        ActivityRegistry.get().post(new JsEvent(false, false));
        shadowOf(Looper.getMainLooper()).idle();
        // The size stays 1: the second event is not delivered, because no callback is registered.
        assertEquals(1, page.calls.size());
    }
}
