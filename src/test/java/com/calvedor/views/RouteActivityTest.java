/*
 * Starts RouteActivity with an extra.url and lets the main looper run. It then looks through the
 * application's started activities for the expected screen. With no other activity created, the
 * link must go to MainTabActivity as EXTRA_URL. Once a plain Activity has been set up first, it
 * must open straight in WebViewActivity as EXTRA_LINK. Both cases require the trampoline to
 * finish.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The open-URL trampoline opens its extra.url through the main tab screen when the app was not running, then closes. */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {
    private static final String URL = "https://news.example.com/route/page.html";

    /** The screen of that class started since the last look (a hot-start ad screen may come too), or null. */
    static Intent started(Class<?> screen) {
        // Reads from the application-wide queue and drops every non-matching intent as it goes, so
        // a later call only sees activities started after this one returned.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void coldStartOpensTheUrlThroughTheMainTabs() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class).putExtra("extra.url", URL);
        Activity route = Robolectric.buildActivity(RouteActivity.class, open).setup().get();
        // Runs everything posted to the main looper so any deferred start has happened before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = started(MainTabActivity.class);
        assertNotNull(main);
        assertEquals(URL, main.getStringExtra(MainTabActivity.EXTRA_URL));
        assertTrue(route.isFinishing());
    }

    /** With another screen already open, the URL opens at once in the in-app browser. */
    @Test
    public void runningAppOpensTheUrlDirectly() {
        // The controller is discarded, but the set-up activity stays created and resumed, which is
        // what makes the app count as running.
        Robolectric.buildActivity(Activity.class).setup(); // a screen of the running app
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class).putExtra("extra.url", URL);
        Activity route = Robolectric.buildActivity(RouteActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = started(WebViewActivity.class);
        assertNotNull(next);
        assertEquals(URL, next.getStringExtra(WebViewActivity.EXTRA_LINK));
        assertTrue(route.isFinishing());
    }
}
