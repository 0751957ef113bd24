/*
 * Checks which installed browser CustomTabsController binds for Custom Tabs warm-up. Each test
 * builds fake browsers in Robolectric's package manager: an activity that handles http VIEW and,
 * if asked, a service for the CustomTabsService action. A fresh controller then binds, and its
 * packageName is the package it chose, or null when it chose none. The static field XmlHelpers.Ԩ
 * is cleared before and after each test so that no test sees another test's choice.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Which installed browser the app binds for Custom Tabs warm-up. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabsControllerTest {
    private Application app;
    private ShadowPackageManager pm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pm = shadowOf(app.getPackageManager());
        com.facebook.login.XmlHelpers.Ԩ = null; // the cached browser choice
    }

    @After
    public void tearDown() {
        com.facebook.login.XmlHelpers.Ԩ = null;
    }

    /**
     * Only "com.other.tabs" gets filter priority 10, so whenever it is installed it resolves as
     * the default http handler.
     */
    private void browser(String pkg, boolean customTabs) {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        if (pkg.equals("com.other.tabs")) {
            view.setPriority(10); // the device's default browser
        }
        pm.addIntentFilterForActivity(activity, view);
        if (customTabs) {
            ComponentName service = new ComponentName(pkg, pkg + ".Tabs");
            pm.addServiceIfNotPresent(service);
            pm.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        }
    }

    /**
     * A new controller on every call. The field read back is whatever bindToBrowser set, and it
     * stays null if nothing qualified.
     */
    private String chosen() {
        CustomTabsController controller = new CustomTabsController();
        controller.bindToBrowser(app);
        return controller.packageName;
    }

    @Test
    public void noBrowserWithCustomTabsBindsNothingAndASingleOneIsBound() {
        browser("com.plain.browser", false);
        // A browser without the Custom Tabs service is never chosen, even when it is the only one
        // installed.
        assertNull(chosen());

        // The plain browser from the previous step stays installed, so this also shows that the
        // one Custom Tabs browser is picked over it.
        browser("com.android.chrome", true);
        CustomTabsController controller = new CustomTabsController();
        controller.bindToBrowser(app);
        assertEquals("com.android.chrome", controller.packageName);
        assertNotNull(controller.serviceConnection);
    }

    @Test
    public void defaultBrowserWinsWhenItHasCustomTabsElseChromeComesFirst() {
        browser("com.other.tabs", true); // the default browser (highest priority)
        browser("com.chrome.beta", true);
        browser("com.android.chrome", true);
        // Confirms that the package manager really resolves the priority-10 browser as default, so
        // the next assertion tests the controller and not the setup.
        String def = app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), 0).activityInfo.packageName;
        assertEquals("com.other.tabs", def);
        assertEquals("com.other.tabs", chosen());
    }

    @Test
    public void aDefaultWithoutCustomTabsFallsBackToStableChromeBeforeBeta() {
        // Beta is registered before stable here, yet stable is expected, so the order of
        // preference does not follow registration order.
        browser("com.other.tabs", false);
        browser("com.chrome.beta", true);
        browser("com.android.chrome", true);
        assertEquals("com.android.chrome", chosen());
    }
}
