/*
 * Registers through the splash flow, opens the mini-entry second page and reads its presenter by
 * reflection to check the entries the backend sent.
 */
package com.xb.topnews.views.pelrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.xb.topnews.mvp.MvpActivity;
import com.xb.topnews.mvp.MvpPresenter;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Wait;

/** The mini-entry second page loads the home entry icons the backend sends. */
@RunWith(RobolectricTestRunner.class)
public class PelriLinActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Reads a private field by reflection, looked up on the given class, which must be the class
     * that declares it.
     */
    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void showsTheEntriesTheBackendSends() throws Exception {
        // registration first: a screen opened before it goes back to the splash
        Intent next = com.calvedor.views.SplashActivityTest.launch();
        assertNotNull(next);

        // No intent is given, so the page must get all its data from the backend and not from
        // extras.
        PelriLinActivity activity = Robolectric.buildActivity(PelriLinActivity.class).setup().get();
        // The presenter field is declared on MvpActivity, so it is looked up there and not on the
        // PelriLin subclass.
        MvpPresenter presenter = (MvpPresenter) field(MvpActivity.class, activity, "presenter");
        // The poll's result is not asserted; if no data arrives, the cast and length check below
        // fail.
        Wait.until(() -> presenter.data != null);
        com.xb.topnews.net.bean.RemoteConfig.PelriLin[] entries = (com.xb.topnews.net.bean.RemoteConfig.PelriLin[]) presenter.data;
        // The backend sends two entries, and the first is titled "Games".
        assertEquals(2, entries.length);
        assertEquals("Games", entries[0].getTitle());
    }
}
